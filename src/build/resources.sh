#!/usr/bin/env bash
# Builds the resource table with aapt and points Robolectric at it. Args: the android-all jar, monitor's AAR.
set -euo pipefail
out=target/android; res=$out/res; npm=$out/npm
rm -rf "$out"; mkdir -p "$npm" target/test-classes/com/android/tools
cp -r src/main/res/. "$res/"
# R's ids; a style's name has dots where its field has underscores.
awk 'BEGIN { print "<resources>" } END { print "</resources>" } /static final class/ { type = $5 }
  /static int/ { name = $4; if (type == "style") gsub("_", ".", name); sub(";", "", $6)
    print "<public type=\"" type "\" name=\"" name "\" id=\"" $6 "\"/>" }' $(find src -name R.java) > "$res/values/public.xml"
for package in @expo/vector-icons@14.1.0 expo-router@5.1.11 @react-navigation/elements@2.2.5 @maplibre/maplibre-react-native@11.5.1; do
  mkdir -p "$npm/node_modules/${package%@*}"
  tar xzf "$npm/$(npm pack -s --pack-destination "$npm" "$package")" -C "$npm/node_modules/${package%@*}" --strip-components=1
done
cp -r "$npm/node_modules/@maplibre/maplibre-react-native/android/src/main/res/." "$res/"
# The bundler's asset name: its path under node_modules, lowercased, '/' made '_', other characters dropped.
(cd "$npm" && find node_modules -name '*.png' -o -name '*.ttf') | while read -r file; do
  name=$(echo "${file%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  type=drawable; [[ $file == *.ttf ]] && type=raw
  if grep -q " $name = " src/main/java/com/teldavia/passenger/R.java; then cp "$npm/$file" "$res/$type/$name.${file##*.}"; fi
done
aapt package -f -M src/main/AndroidManifest.xml -S "$res" -I "$1" -F "$out/resources.apk"
(cd "$out" && jar xf "$2" classes.jar)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$out/resources.apk" "$PWD/src/main/AndroidManifest.xml" \
  > target/test-classes/com/android/tools/test_config.properties
