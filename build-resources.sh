#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AndroidX AARs that Maven copied into target/ (their
# classes into the class path, their res for aapt), links the app's resources with Debian's aapt into
# R.java and target/resources.ap_, and tells Robolectric where those are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=()
unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        # The test folder holds the compile-scope AARs too: those are unpacked once, for main.
        [ "$1" = "$t/test-aars" ] && [ -e "$t/aars/$(basename "$aar")" ] && continue
        d=$t/aar/$(basename "$aar" .aar)
        rm -rf "$d"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    done
}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
unpack "$t/aars" "$t/classes"
main_res=("${res[@]}")
unpack "$t/test-aars" "$t/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${main_res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:com.google.android.material:androidx.cardview:androidx.coordinatorlayout:androidx.recyclerview:androidx.transition \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
