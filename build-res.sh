#!/usr/bin/env bash
# Android build step for Maven (run by maven-antrun-plugin in generate-sources, after
# maven-dependency-plugin copied the aar dependencies: main ones to target/aars, test-only ones
# to target/test-aars).
#  1. unzips each aar (jetifying the support-library ones); its classes.jar (+ libs/*.jar) goes into target/classes (test aars:
#     target/test-classes), so javac, kotlinc and surefire all see those classes
#  2. aapt (Debian aapt 1) compiles src/main/res + every main aar's res/ against the Debian
#     framework-res.apk into target/resources.ap_ and R.java for the app + every aar package
#  3. javac compiles the R.java files into target/classes
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
#  5. makes target/android-all-kotlin.jar: android-all without its Kotlin 1.9 module metadata,
#     which the Kotlin 1.7 compiler refuses to read
# usage: build-res.sh <basedir> <app package> <android-all jar>
# needs: unzip zip aapt android-framework-res (Debian packages)
set -euo pipefail
BASE=$(cd "$1" && pwd)
PKG=$2
ANDROID_ALL=$3
T=$BASE/target
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # <aar> <classes dir>
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  # SmartRefreshLayout's aars are built on the old support library: jetify them, as AGP would
  case "$(basename "$1")" in refresh-*) python3 "$BASE/jetify.py" "$d/classes.jar" "$d/classes-jetified.jar"
    mv "$d/classes-jetified.jar" "$d/classes.jar";; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  UNPACKED=$d
}

res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" "$T/classes"
  d=$UNPACKED
  if [ -d "$d/res" ]; then
    # aapt 1 predates the <id name=".."/> shorthand that newer aars use in values: rewrite it.
    # framework-res.apk is API 29 and lacks android:lStar (API 31, androidx.core >= 1.7):
    # turn it into a local attr android_lStar, which keeps R.styleable.*_android_lStar fields.
    # aapt 1 also rejects a format= on a framework attr (constraintlayout 2.1: android:translationX)
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
                      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
                      -e 's#android:lStar#android_lStar#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
for aar in "$T"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  unpack "$aar" "$T/test-classes"
done

extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FW" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  "${extra[@]}"

find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn --release 8 -d "$T/classes" @"$T/r-sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS

# the copied aars are consumed: drop them so a later build without `clean` cannot see stale versions
rm -rf "$T/aars" "$T/test-aars"

if [ ! -f "$T/android-all-kotlin.jar" ] || [ "$ANDROID_ALL" -nt "$T/android-all-kotlin.jar" ]; then
  cp "$ANDROID_ALL" "$T/android-all-kotlin.jar.tmp"
  zip -q -d "$T/android-all-kotlin.jar.tmp" 'META-INF/*.kotlin_module' 'com/android/server/permission/jarjar/kotlin/*'
  mv "$T/android-all-kotlin.jar.tmp" "$T/android-all-kotlin.jar"
fi
