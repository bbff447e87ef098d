#!/usr/bin/env bash
# Makes R with Debian's aapt from src/main/res and every AAR's res/, puts each AAR's classes on the
# class path (target/classes) and writes Robolectric's test_config.properties.
# Run by Maven (generate-sources) from the project's root; $1 is the app's package.
set -euo pipefail
pkg="$1"
root="$(pwd)"
target="$root/target"
unpacked="$target/aar-unpacked"
rm -rf "$unpacked" "$target/generated-sources/r" "$target/classes"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r" "$target/assets" \
         "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$unpacked/$name"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt1 does not read <id name="x"/>; it reads the same as <item type="id" name="x"/>.
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$p" ] && packages+=("$p")
  fi
done
rm -rf "$target/aar"

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=$pkg
PROPS
