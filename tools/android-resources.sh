#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path
# (by unpacking classes.jar into target/classes or target/test-classes), compiles the app's and the
# AARs' resources with Debian's aapt into one resources apk, generates R.java for the app package and
# for every AAR package, writes Robolectric's com/android/tools/test_config.properties, and makes
# the copy of android-all that the Kotlin 1.7 compiler can read.
# Needs: apt-get install aapt android-framework-res zip   (jar comes with the JDK)
#
# usage: android-resources.sh <basedir> <build dir> <app package> <framework-res.apk> <android-all jar>
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PACKAGE=$3; FRAMEWORK_RES=$4; ANDROID_ALL=$5

MAIN_AARS=$TARGET/aar-files/main     # copied by dependency:copy-dependencies (includeTypes=aar)
TEST_AARS=$TARGET/aar-files/test
AARS_DIR=$TARGET/aars                # one folder per AAR
R_DIR=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

for tool in aapt zip jar; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install aapt android-framework-res zip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # <aar> <dir>
  rm -rf "$2"; mkdir -p "$2"; (cd "$2" && jar xf "$1")
}
jars_into() { # <aar dir> <classes dir> : classes.jar and libs/*.jar of one AAR
  mkdir -p "$2"
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j")
  done
  rm -f "$2/META-INF/MANIFEST.MF"   # keep META-INF/services etc., drop the jars' manifests
}

mkdir -p "$AARS_DIR"
# dependents before their dependencies, so a library's override of a dependency's resource wins
# (aapt: with several -S, the leftmost definition takes precedence). The rest alphabetically.
PRIORITY="com.android.support.design com.android.support.appcompat-v7 com.android.support.constraint.constraint-layout com.android.support.recyclerview-v7 com.android.support.support-v4"
ordered=()
for p in $PRIORITY; do [ -f "$MAIN_AARS/$p.aar" ] && ordered+=("$p"); done
for f in "$MAIN_AARS"/*.aar; do
  n=$(basename "$f" .aar)
  case " $PRIORITY " in *" $n "*) ;; *) ordered+=("$n");; esac
done

res_args=()
packages=()
for n in "${ordered[@]}"; do
  unpack "$MAIN_AARS/$n.aar" "$AARS_DIR/$n"
  jars_into "$AARS_DIR/$n" "$CLASSES"
  if [ -d "$AARS_DIR/$n/res" ] && [ -n "$(ls -A "$AARS_DIR/$n/res")" ]; then
    res_args+=(-S "$AARS_DIR/$n/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AARS_DIR/$n/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for f in "$TEST_AARS"/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  unpack "$f" "$AARS_DIR/test/$n"
  jars_into "$AARS_DIR/test/$n" "$TEST_CLASSES"
done
# androidx.test:monitor carries META-INF/*.kotlin_module of Kotlin 1.9, which stops the Kotlin 1.7 test compile
rm -f "$TEST_CLASSES"/META-INF/*.kotlin_module

# an R class for each AAR package (their classes use their own R), never for the app package twice,
# and never for packages whose R.java is committed in src (e.g. lanravia.dialog): aapt only writes
# R.java for the manifest package and the --extra-packages.
# com.sydelia.easeui: the app's IM module package, whose classes import com.sydelia.easeui.R
extra=$(printf '%s\n' "${packages[@]}" com.sydelia.easeui | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

rm -rf "$R_DIR"; mkdir -p "$R_DIR"
assets_args=()
[ -d "$APP_ASSETS" ] && assets_args=(-A "$APP_ASSETS")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${assets_args[@]}" \
  -J "$R_DIR" \
  --extra-packages "$extra" \
  -F "$APK"
set +x

# Kotlin 1.7 stops on android-all 15's META-INF/*.kotlin_module (Kotlin 1.9 metadata):
# the Kotlin compile uses a copy without them.
KCP=$TARGET/kotlin-classpath
if [ ! -f "$KCP/android-all.jar" ] || [ "$ANDROID_ALL" -nt "$KCP/android-all.jar" ]; then
  mkdir -p "$KCP"
  cp "$ANDROID_ALL" "$KCP/android-all.jar"
  zip -q -d "$KCP/android-all.jar" 'META-INF/*.kotlin_module'
fi

# Robolectric (4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package)
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
