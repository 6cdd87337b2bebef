#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR and apklib dependencies that
# maven-dependency-plugin copied into target/aar, puts their classes on the class path
# (target/classes, target/test-classes), and makes R and the binary resources with Debian's aapt.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
A=$T/aar
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/empty-sourcepath

unpack() { # aar file, classes folder
  local d=${1%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do # 11: a jar with nothing but its manifest
    [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done; true
}
for f in $A/main/*.aar; do unpack "$f" $T/classes; done
for f in $A/test/*.aar; do [ -f "$A/main/$(basename "$f")" ] || unpack "$f" $T/test-classes; done

# handmark PullToRefresh comes as an apklib (sources and res); its WebView views use
# android.util.FloatMath, which SDK 35 lacks, and nothing here uses them.
ptr=$A/main/com.github.chrisbanes.pulltorefresh.library
rm -rf $ptr $T/generated-sources/pulltorefresh; mkdir -p $ptr $T/generated-sources/pulltorefresh
unzip -qo $ptr.apklib -d $ptr
cp -r $ptr/src/. $T/generated-sources/pulltorefresh/
rm -f $T/generated-sources/pulltorefresh/com/handmark/pulltorefresh/library/PullToRefreshWebView.java \
      $T/generated-sources/pulltorefresh/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S $A/main/com.android.support.support-compat/res \
  -S $A/main/com.android.support.recyclerview-v7/res -S $ptr/res \
  --extra-packages android.support.compat:android.support.v7.recyclerview:com.handmark.pulltorefresh.library \
  -I "$framework" "${assets[@]}" -F $T/resources.ap_

# Robolectric reads the app's binary resources, manifest and assets from this file.
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.welvitor.nbt
PROPS
