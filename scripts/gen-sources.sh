#!/usr/bin/env bash
# Generated sources of the Android build: R and resources.ap_ (android-resources.sh), the
# view-binding classes (viewbinding.py) and com.sm.kldd.BuildConfig (flavor "oppo"; DEBUG from
# KLDD_DEBUG, the Maven property kldd.debug).
set -euo pipefail
TARGET=${1:-target}
HERE=$(dirname "$0")
bash "$HERE/android-resources.sh" "$@"
GEN=$TARGET/generated-sources/r
python3 "$HERE/viewbinding.py" src/main/res "$GEN" com.sm.kldd
mkdir -p "$GEN/com/sm/kldd"
cat > "$GEN/com/sm/kldd/BuildConfig.java" <<JAVA
package com.sm.kldd;

public final class BuildConfig {
  public static final boolean DEBUG = ${KLDD_DEBUG:-false};
  public static final String APPLICATION_ID = "com.sm.kldd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "1.0.6";
}
JAVA
