#!/usr/bin/env bash
# Debian packages the build needs (aapt v1 + API-29 framework-res.apk; unzip for tools/gen-res.sh)
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res unzip
fi
