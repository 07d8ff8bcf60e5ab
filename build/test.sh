#!/bin/bash
# Builds and runs the tests on a clean checkout: README's test command.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
# initialize fetches and unpacks the AARs and runs aapt; the next run puts their classes on the class path
mvn -B -q initialize
mvn -B test "$@"
