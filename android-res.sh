#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) in the project dir. Reads target/aar-{main,test}.txt
# (':'-separated .aar paths from dependency:build-classpath). Writes R.java for the app and every
# library package, target/resources.ap_ (res + assets for Robolectric), AAR classes into
# target/classes (main) / target/test-classes (test-only), and Robolectric's test_config.properties.
set -euo pipefail
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=${APP_PACKAGE:-com.kt.future_face}
T=target
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: need 'apt-get install -y aapt android-framework-res'" >&2; exit 1
fi

rm -rf "$T/aar" "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
main_aars=(); test_aars=()
IFS=: read -r -a main_aars < "$T/aar-main.txt" || true
IFS=: read -r -a test_aars < "$T/aar-test.txt" || true

unpack() { # $1 = .aar, $2 = destination of its classes; sets $dir
  dir="$T/aar/$(basename "$1" .aar)"
  unzip -qqo "$1" -d "$dir"
  local jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$2"; fi
  done
}

res_args=(-S src/main/res)   # first -S wins; libraries are added as overlays
packages=()
for aar in "${main_aars[@]}"; do
  unpack "$aar" "$T/classes"
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  [ -d "$dir/res" ] || continue
  # aapt2-only syntax that aapt v1 rejects:
  #   <id name="x"/>                                  -> <item type="id" name="x"/>
  #   <attr format="float" name="android:alpha"/>     -> <attr name="android:alpha"/>
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  # aapt v1 rejects "@id/x" used before "@+id/x" in a layout: pre-declare the library's ids
  mkdir -p "$dir/res/values"
  { echo '<resources>'
    if [ -f "$dir/R.txt" ]; then
      awk '$1 == "int" && $2 == "id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $3 }' "$dir/R.txt"
    fi
    echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml"
  res_args+=(-S "$dir/res")
done
for aar in "${test_aars[@]}"; do
  case ":${main_aars[*]}:" in *"$aar"*) continue ;; esac
  unpack "$aar" "$T/test-classes"
done

asset_args=()
if [ -d src/main/assets ]; then asset_args=(-A src/main/assets); fi

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
