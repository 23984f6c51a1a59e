#!/usr/bin/env bash
# Called by the pom (antrun): unpacks every AAR that Maven resolved ($2...), puts its classes
# into target/classes, has aapt make R for the app and every library package with the resources
# apk, compiles R, and writes the test config that Robolectric reads.
set -euo pipefail
repo=$1; shift
t=$PWD/target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
for aar in "$@"; do
  d=$t/aars/$(dirname "${aar#$repo/}" | tr / _)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"; done
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  case "$aar" in */androidx/*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
done
if [ ! -f "$t/resources.ap_" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer "$t/resources.ap_")" ]; then
  rm -rf "$t/r"; mkdir -p "$t/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$t/r" -F "$t/resources.ap_" --extra-packages "$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)"
  javac -J-Xmx2g -nowarn -encoding UTF-8 -d "$t/classes" $(find "$t/r" -name R.java)
fi
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" \
  > "$t/test-classes/com/android/tools/test_config.properties"
