#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aars, puts their classes where javac and surefire see them, rewrites the few resource
# forms that Debian's aapt (v1) rejects, then runs aapt once to make R and the resource APK, and
# writes the properties file through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
if [ ! -f $T/classes/.aars-unpacked ]; then
  rm -rf $T/aar
  for aar in $T/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest=$T/classes
    [ -f $T/aars/main/$name.aar ] || dest=$T/test-classes
    mkdir -p $T/aar/$name
    unzip -qo "$aar" -d $T/aar/$name
    for jar in $T/aar/$name/classes.jar $T/aar/$name/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $dest
    done
    [ $dest = $T/classes ] || rm -rf $T/aar/$name
  done
  python3 src/build/fixres.py $T/aar
  touch $T/classes/.aars-unpacked
fi
res=(); assets=(-A src/main/assets); pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elretec.taekwondo_mobile_coaching
PROPS
