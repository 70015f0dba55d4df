#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources) in the project root, after
# maven-dependency-plugin has copied every AAR to target/aars.  Arg 1: the JDK (${java.home}).
# Needs Debian's aapt and android-framework-res, sqlite3 and gcc.
set -euo pipefail
JDK="$1"
ROOT="$PWD"
T="$ROOT/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/jni"

# 1. Unzip each AAR to target/aars/NAME/ and its classes.jar (+ libs/*.jar) into target/classes,
#    where kotlinc, javac and surefire find them.  Collect res/ dirs and package names for aapt.
RES=(-S "$ROOT/src/main/res")
PKGS=()
for aar in "$T"/aars/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && "$JDK/bin/jar" xf "$aar")
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$T/classes" && "$JDK/bin/jar" xf "$jar"); fi
  done
  if [ -d "$d/res" ]; then
    # aapt 10 knows <item type="id" name=".."/> but not aapt2's <id name=".."/> (lifecycle 2.3+, savedstate 1.1+)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then   # the library's code may read PACKAGE.R: generate it
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ "$p" = androidx.cardview ] || PKGS+=("$p")
  fi
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# 2. aapt: R.java for the app and for every library package, and the resources apk for Robolectric
# the assets, with the bundled database made from its SQL text (ExternalDbHelper reads fonts/<dbName()>)
rm -rf "$T/assets" && mkdir -p "$T/assets/fonts"
cp -r "$ROOT/src/main/assets/." "$T/assets/"
sqlite3 "$T/assets/fonts/dimsvet_data.db" < "$ROOT/src/main/db/dimsvet_data.sql"
ASSETS=(-A "$T/assets")
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"
# R classes compiled straight into target/classes (androidx.cardview is left out of
# --extra-packages: the committed src/main/java/androidx/cardview/R.java keeps its ids, pinned by res/values/public.xml)
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
"$JDK/bin/javac" -nowarn --release 8 -d "$T/classes" @"$T/r-sources.txt"

# 3. Robolectric's build-system API (read from the test classpath)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$ROOT/src/main/AndroidManifest.xml" | head -1)
PROPS

# 4. JNI: libnative-lib.so for System.loadLibrary("native-lib") (surefire: -Djava.library.path=target/jni)
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$T/jni/libnative-lib.so" "$ROOT"/src/main/cpp/*.c
