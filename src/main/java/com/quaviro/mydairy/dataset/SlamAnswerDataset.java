/*
 * Holds the ids that link an answer row to a user, a friend and a question, the question text next
 * to its id, and the answer text. The no-argument constructor sets every field to an empty string,
 * so an unfilled row reads as blank rather than null. Setters store whatever they are given,
 * unchanged.
 */
package com.quaviro.mydairy.dataset;

/**
 * One row of the slamanswer table. Every value is held as a String.
 */
public class SlamAnswerDataset {

    String id;
    String userid;
    String friendid;
    String questionid;
    String question;
    String answer;

    public SlamAnswerDataset() {
        this.id = "";
        this.userid = "";
        this.friendid = "";
        this.questionid = "";
        this.question = "";
        this.answer = "";
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFriendid() {
        return friendid;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
