#!/bin/bash
# Generates R.java and the resource table from src/main/res and the resources of each aar dependency,
# unpacks the aars' classes into target/classes, and tells Robolectric where the manifest and resources are.
set -e
cd "$(dirname "$0")/.."
root=$(pwd)
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
pkgs=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$out/$name"
    if [ -f "$out/$name/classes.jar" ]; then
        unzip -q -o "$out/$name/classes.jar" -d target/classes
    fi
    if [ -d "$out/$name/res" ]; then
        res_args+=(-S "$out/$name/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J target/generated-sources/r -F target/resources.ap_
mkdir -p target/classes/com/android/tools
cat > target/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=com.quaviro.mydairy
PROPS
