#!/bin/bash
# Run by Maven in target/: unpacks the AARs, makes R with Debian's aapt, tells Robolectric the resources.
set -e
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
    [ -d "$dir/res" ] && res+=" -S $dir/res"
    [ -s "$dir/R.txt" ] && packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
done
mkdir -p gen classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J gen -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > classes/com/android/tools/test_config.properties
