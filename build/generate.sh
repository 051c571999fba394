#!/usr/bin/env bash
# Unpacks each AAR, links the app's and the libraries' resources with Debian's aapt (v1) into
# R classes and a resource APK for Robolectric, as README.md describes.
set -euo pipefail
target=$1; pkg=$2
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar; classes=$target/classes; rdir=$target/generated-sources/r

# 1. AARs: classes.jar, libs/*.jar, R.txt, manifest and res/ into target/aar/<name>/, classes into target/classes.
mkdir -p "$aars" "$classes"
# The app's classes from an earlier compile go first, so that a file taken out of the build leaves none behind.
list=$target/aar-classes.list
if [ -f "$list" ]; then
  (cd "$classes" && find . -type f | sort > "$target/classes.now" && comm -23 "$target/classes.now" "$list" | xargs -r -d '\n' rm -f)
else
  rm -rf "$classes" "$aars"; mkdir -p "$classes" "$aars"
fi
rm -rf "$target/test-classes"
unpacked=0
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar); out=$aars/$name
  [ -f "$out/.done" ] && continue
  mkdir -p "$out"
  unzip -qqo "$f" classes.jar 'libs/*.jar' R.txt AndroidManifest.xml 'res/*' -d "$out" || [ $? -eq 11 ]
  for j in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -x 'META-INF/versions/*' -d "$classes" || [ $? -eq 11 ]; }
  done
  # aapt v1 can't read some newer library XML: filter a copy of res/
  if [ -d "$out/res" ] && [[ "$name" != material-[0-9]* ]]; then
    mkdir -p "$out/res-aapt"
    for d in "$out"/res/*/; do
      d=${d%/}
      q=$(basename "$d")
      [[ "$q" =~ ^values-[a-z]{2,3}(-r[A-Z]{2})?$ || "$q" =~ ^values-b\+ ]] && continue
      [[ "$q" =~ -v3[1-9]$ || "$q" =~ -v3[1-9]- ]] && continue
      cp -r "$d" "$out/res-aapt/"
    done
    find "$out/res-aapt" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/lStar/d' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  fi
  touch "$out/.done"; unpacked=1
done
[ -f "$list" ] && [ $unpacked = 0 ] || (cd "$classes" && find . -type f | sort > "$list")

# Test-only AARs (Robolectric's androidx.test, the car and work test hosts): classes onto the test class path.
for f in "$target"/aar-test-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  [ -e "$target/aar-files/$name.aar" ] && continue
  out=$target/aar-test/$name
  [ -f "$out/.done" ] && continue
  mkdir -p "$out"
  unzip -qqo "$f" classes.jar -d "$out" || [ $? -eq 11 ]
  [ -f "$out/classes.jar" ] && unzip -qqo "$out/classes.jar" -x 'META-INF/versions/*' -d "$target/test-config"
  touch "$out/.done"
done
# The test compilers read the test output folder, so the test hosts' classes stand there too.
for j in "$target"/aar-test/*/classes.jar; do [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$target/test-classes"; done

# 2. aapt: app res first (it wins), then each library's.
res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
for d in "$aars"/*/res-aapt; do res_args+=(-S "$d"); done
extra=$(cat build/r-packages.txt | grep -v '^#' | paste -sd: -)
rm -rf "$rdir"; mkdir -p "$rdir" "$target/r-txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" "${res_args[@]}" \
  -J "$rdir" --extra-packages "$extra" --output-text-symbols "$target/r-txt" \
  -F "$target/resources.ap_" > "$target/aapt.log" 2>&1 || { cat "$target/aapt.log"; exit 1; }

# 3. Library R classes from each R.txt, with the app's ids.
python3 build/library_r.py "$target/r-txt/R.txt" "$aars" "$rdir" "$pkg:$extra"

# 4. Robolectric's test configuration.
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
