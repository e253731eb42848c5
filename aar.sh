#!/usr/bin/env bash
# Build step, run by Maven (antrun) in generate-sources: unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the class paths, makes R with Debian's aapt and the resource
# package and config that Robolectric loads.
set -euo pipefail
t=target
res=()
for scope in main test; do
  out=$t/classes
  if [ $scope = test ]; then out=$t/test-classes; fi
  mkdir -p $out
  for aar in $(find $t/aar/$scope -name '*.aar' 2>/dev/null); do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d $out; fi
    if [ $scope = main ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  done
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages android.support.compat:android.support.mediacompat:android.support.v7.recyclerview:dmax.dialog:com.loopeer.shadow \
  -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" \
  > $t/test-classes/com/android/tools/test_config.properties
