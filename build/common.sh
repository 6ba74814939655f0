# Shared by build/prepare.sh and build/check.sh: where things are and how aapt links the resources.
top=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
target="$top/target"
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.transsnet.news.more.ngblog

# link_resources OUT_R_DIR OUT_APK: R.java for the app and each AAR package with resources, and the resource APK.
link_resources() {
  local rdir=$1 apk=$2 res=(-S "$top/src/main/res") extra=() d pkg
  for d in "$target"/aars/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra+=("$pkg")
  done
  [ -d "$top/src/main/assets" ] && res+=(-A "$top/src/main/assets")
  mkdir -p "$rdir" "$(dirname "$apk")"
  local pkgs
  pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
    -I "$framework" -J "$rdir" ${pkgs:+--extra-packages "$pkgs"} -F "$apk"
}
