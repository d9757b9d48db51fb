#!/bin/sh
# Called by Maven (generate-sources): unpacks each AAR that target/aar holds, puts its classes
# into target/classes, makes R for the app and every AAR package with Debian's aapt, and tells
# Robolectric where the manifest and the resources are.
set -e
t=target
packages=""
libres=""
for aar in $t/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d $t/classes; fi
    done
    if [ -d "$dir/res" ]; then libres="$libres -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $libres --extra-packages "${packages#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
    > $t/test-classes/com/android/tools/test_config.properties
