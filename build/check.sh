#!/usr/bin/env bash
# Compile check for everyone working on the tree: javac over ALL of src/main/java and stubs/ (no exclusions),
# with R linked from the current src/main/res, into /tmp/check-NAME. Writes errors.txt and prints a summary.
# Kotlin sources are not compiled here (Java that uses Kotlin classes shows errors for them).
# usage: bash build/check.sh NAME [files...]
set -uo pipefail
source "$(dirname "$0")/common.sh"
name=${1:-check}; shift || true
out=/tmp/check-$name
rm -rf "$out"; mkdir -p "$out/classes"
[ -f "$target/classpath.txt" ] || { echo "target/classpath.txt missing: the lead's build has not run yet"; exit 2; }
rdir="$out/r"
if ! link_resources "$rdir" "$out/res.ap_" > "$out/aapt.txt" 2>&1; then
  echo "aapt failed (first lines of $out/aapt.txt below); using the last good R from target/generated-sources/r"
  grep -i error "$out/aapt.txt" | head -n 15
  rdir="$target/generated-sources/r"
fi
cp=$(paste -sd: "$target/classpath.txt")
if [ $# -gt 0 ]; then printf '%s\n' "$@" > "$out/sources.txt"; else
  find "$top/src/main/java" "$top/stubs" -name '*.java' 2>/dev/null > "$out/sources.txt"; fi
find "$rdir" -name '*.java' >> "$out/sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -cp "$cp" -d "$out/classes" @"$out/sources.txt" > "$out/errors.txt" 2>&1
n=$(grep -c ': error:' "$out/errors.txt")
echo "errors: $n  (full list: $out/errors.txt)"
echo "files with errors: $(grep ': error:' "$out/errors.txt" | cut -d: -f1 | sort -u | wc -l)"
echo "--- most errors by file"
grep ': error:' "$out/errors.txt" | cut -d: -f1 | sed "s|$top/||" | sort | uniq -c | sort -rn | head -n 25
echo "--- most missing symbols"
grep -A3 'cannot find symbol' "$out/errors.txt" | grep -oE 'symbol: +(class|variable|method) [A-Za-z0-9_]+' | sort | uniq -c | sort -rn | head -n 25
echo "--- missing packages"
grep -oE 'package [a-zA-Z0-9_.]+ does not exist' "$out/errors.txt" | sort | uniq -c | sort -rn | head -n 15
