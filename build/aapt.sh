#!/usr/bin/env bash
# Build step (generate-sources): puts the classes of each AAR on the class path, then runs
# Debian's aapt over the app's and the AARs' resources to make com.evrolix.R, each AAR's R and
# the resource apk, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Each AAR unpacked; its classes (classes.jar and libs/*.jar) into target/aar-classes, then
# into target/classes.
if [ ! -f $T/aar-classes/.done ]; then
  rm -rf $T/aar $T/aar-classes && mkdir -p $T/aar $T/aar-classes
  for aar in $T/aar-files/*.aar; do
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$T/aar/$(basename "$aar" .aar)" 2>/dev/null || true
  done
  for jar in $T/aar/*/classes.jar $T/aar/*/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d $T/aar-classes -x 'META-INF/*' || [ $? = 11 ]; fi
  done
  touch $T/aar-classes/.done
fi
mkdir -p $T/classes && cp -r $T/aar-classes/. $T/classes/
echo "$(cat $T/jars-classpath.txt):$T/aar-classes" > $T/classpath.txt

# 2. Resources: the app's res first, then each AAR's res as overlays; one R per package.
res_args=(-S src/main/res)
packages=()
for dir in $T/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
# The given com.evrolix.Manifest stays; aapt writes no second one.
rm -f $T/generated-sources/r/com/evrolix/Manifest.java

# 3. Robolectric reads the resource apk and the manifest from the test class path.
mkdir -p $T/robolectric-config/com/android/tools
cat > $T/robolectric-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.evrolix
PROPS
