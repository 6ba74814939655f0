#!/usr/bin/env bash
# The start command: see README ("Start"). Runs com.fentedex.news.Start (src/test) under Robolectric.
# usage: bash run.sh [--activity CLASS] [--extra KEY=VALUE]... [--click ID_OR_TEXT]... [--millis N]
set -euo pipefail
cd "$(dirname "$0")"
activity="" extras="" clicks="" millis=6000
while [ $# -gt 0 ]; do
  case "$1" in
    --activity) activity=$2; shift 2 ;;
    --extra) extras="${extras:+$extras;}$2"; shift 2 ;;
    --click) clicks="${clicks:+$clicks,}$2"; shift 2 ;;
    --millis) millis=$2; shift 2 ;;
    *) echo "usage: bash run.sh [--activity CLASS] [--extra KEY=VALUE]... [--click ID_OR_TEXT]... [--millis N]" >&2; exit 2 ;;
  esac
done
for f in src/main/java/com/fentedex/news/App.java src/main/java/com/fentedex/news/activity/SplashActivity.java \
         src/main/java/com/fentedex/news/activity/MainActivity.java; do
  if grep -q "^$f" excluded-sources.txt 2>/dev/null; then echo "left out of the build (excluded-sources.txt): $f"; fi
done
rm -rf target/start
status=0
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="$activity" \
  -Dstart.extras="$extras" -Dstart.click="$clicks" -Dstart.millis="$millis" || status=$?
cat target/surefire-reports/com.fentedex.news.Start-output.txt 2>/dev/null | grep -E '^(screen-|\[backend\])' || true
ls target/start 2>/dev/null | sed 's|^|target/start/|'
exit $status
