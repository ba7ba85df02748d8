#!/usr/bin/env bash
# Unpacks the androidx AARs that Maven resolved (target/aars.txt) into target/classes and runs
# Debian's aapt over the app's and the libraries' resources: R classes, the resources apk and the
# config that Robolectric reads, and writes app.build.BuildTime. Called by pom.xml in generate-sources.
set -euo pipefail
framework="$1"
t="${2:-target}"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res_args=()
packages=()
for aar in $(tr ':' '\n' < "$t/aars.txt"); do
  dir="$t/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # aapt 1 reads no <id name="x"/> inside <resources>
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"; done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# The build time, read by the 120-day window of the bundled playlist
mkdir -p "$t/generated-sources/r/app/build"
cat > "$t/generated-sources/r/app/build/BuildTime.java" <<JAVA
package app.build;

/** Written by tools/android.sh at build time. */
public final class BuildTime {
    public static final long timestamp = $(date +%s)000L;

    private BuildTime() {
    }
}
JAVA
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(readlink -f "$t")/resources.ap_
android_custom_package=com.evvitix.webviewtv.v2
PROPS
