#!/usr/bin/env bash
# Run by Maven (generate-sources) with the local repository and the resolved class path as its arguments:
#  1. unpacks each AAR: classes onto the class path (target/aar-classes, copied into target/classes), res/ for aapt;
#  2. aapt generates R (app package and AAR packages) from src/main/res and the resource APK Robolectric reads;
#  3. links every source of src/main/java and stubs/ into target/src-included, less those in excluded-sources.txt.
set -euo pipefail
source "$(dirname "$0")/common.sh"
repo=$1 cp_arg=${2:-}
mkdir -p "$target/aars" "$target/aar-classes" "$target/classes" "$target/test-classes/com/android/tools"
jars=()
IFS=: read -ra entries <<< "$cp_arg"
# Maven resolves the AARs the pom names but leaves them off the class path handed here: find them in the repository.
aars=$(python3 - "$top/pom.xml" "$repo" <<'PY'
import re, sys
pom, repo = open(sys.argv[1]).read(), sys.argv[2]
for d in re.findall(r'<dependency>(.*?)</dependency>', pom, re.S):
    if '<type>aar</type>' in d:
        g, a, v = (re.search('<%s>(.*?)</%s>' % (k, k), d).group(1) for k in ('groupId', 'artifactId', 'version'))
        print('%s/%s/%s/%s/%s-%s.aar' % (repo, g.replace('.', '/'), a, v, a, v))
PY
)
mapfile -t aar_files <<< "$aars"
for f in "${entries[@]}" "${aar_files[@]}"; do
  case "$f" in
    *.aar)
      name=$(basename "$f" .aar)
      dir="$target/aars/$name"
      if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$f" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/aar-classes"
        # aapt (unlike aapt2) refuses a styleable that gives a framework attribute a format again.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g; s/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} + 2>/dev/null || true
        for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -q -o "$lib" -d "$target/aar-classes"; done
        touch "$dir/.done"
      fi ;;
    *.jar) jars+=("$f") ;;
  esac
done
# An AAR dropped from (or changed in) the pom leaves no resources behind.
for dir in "$target"/aars/*/; do
  grep -qF "/$(basename "$dir").aar" <<< "$aars" || rm -rf "$dir"
done
cp -a "$target/aar-classes/." "$target/classes/"
{ printf '%s\n' "${jars[@]}"; echo "$target/aar-classes"; } > "$target/classpath.txt"

link_resources "$target/generated-sources/r" "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS

rm -rf "$target/src-included"; mkdir -p "$target/src-included"
excluded=$(grep -v '^#' "$top/excluded-sources.txt" 2>/dev/null | cut -f1 || true)
for root in src/main/java stubs; do
  [ -d "$top/$root" ] || continue
  (cd "$top/$root" && find . -name '*.java' -o -name '*.kt') | sed 's|^\./||' | while read -r rel; do
    if ! grep -qxF "$root/$rel" <<< "$excluded"; then
      mkdir -p "$target/src-included/$(dirname "$rel")"
      ln -sf "$top/$root/$rel" "$target/src-included/$rel"
    fi
  done
done
