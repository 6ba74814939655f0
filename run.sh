#!/usr/bin/env bash
# The start command: see README ("Start"). Runs com.fentedex.news.Start (src/test) under Robolectric.
# usage: bash run.sh [--activity CLASS] [--extra KEY[:int|:long|:bool]=VALUE]... [--share FILE] [--click ID_OR_TEXT]...
#        [--type ID=TEXT]... [--key ID=go|search|send|next|done]... [--scroll ID]... [--refresh ID]... [--pick FILE]...
#        [--millis N]
set -euo pipefail
usage="usage: bash run.sh [--activity CLASS] [--extra KEY[:int|:long|:bool]=VALUE]... [--share FILE] [--click ID_OR_TEXT]...
       [--type ID=TEXT]... [--key ID=go|search|send|next|done]... [--scroll ID]... [--refresh ID]... [--pick FILE]...
       [--millis N]"
activity="" extras="" share="" steps="" millis=6000
while [ $# -gt 0 ]; do
  case "$1" in
    --activity) activity=$2 ;;
    --extra) extras="${extras:+$extras;}$2" ;;
    --share) if [ -z "$steps" ]; then share=$(realpath -m -- "$2"); else steps="$steps"$'\n'"share $(realpath -m -- "$2")"; fi ;;
    --click|--type|--key|--scroll|--refresh) steps="${steps:+$steps$'\n'}${1#--} $2" ;;
    --pick) steps="${steps:+$steps$'\n'}pick $(realpath -m -- "$2")" ;;
    --millis) millis=$2 ;;
    *) echo "$usage" >&2; exit 2 ;;
  esac
  shift 2
done
cd "$(dirname "$0")"
for f in src/main/java/com/fentedex/news/App.java src/main/java/com/fentedex/news/activity/SplashActivity.java \
         src/main/java/com/fentedex/news/activity/MainActivity.java; do
  if grep -q "^$f" excluded-sources.txt 2>/dev/null; then echo "left out of the build (excluded-sources.txt): $f"; fi
done
rm -rf target/start
status=0
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="$activity" \
  -Dstart.extras="$extras" -Dstart.share="$share" -Dstart.steps="$steps" -Dstart.millis="$millis" || status=$?
cat target/surefire-reports/com.fentedex.news.Start-output.txt 2>/dev/null | grep -E '^(screen-|\[backend\])' || true
ls target/start 2>/dev/null | sed 's|^|target/start/|'
exit $status
