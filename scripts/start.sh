#!/usr/bin/env bash
# Starts the app under Robolectric from its manifest's launcher, with the stub HR back end on a
# loopback port. Optional steps as a user would take them, e.g.
#   scripts/start.sh 'click:同意;wait:6;type:et_login_input_account=10001;click:登录'
# It prints each screen's texts and leaves a PNG of the last one (target/screen.png).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsteps="${1:-}" -Dpng="${PNG:-target/screen.png}"
