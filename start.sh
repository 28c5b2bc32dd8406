#!/usr/bin/env bash
# Builds the stand-in and the mod, then starts the game with run/ as its folder.
# Console actions are read from standard input, one a line (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -Dstyle.color=never -f stubs/pom.xml install -DskipTests >&2
mvn -q -B -Dstyle.color=never package -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
game=(java -Djava.library.path=/usr/lib/jni -cp "target/classes:$(cat target/classpath.txt)"
      net.minecraft.client.main.Main --gameDir run)
if [ -z "${DISPLAY:-}" ]; then
    XDG_DATA_HOME="$PWD/stubs/xdg" exec xvfb-run -a -s "-screen 0 1920x1080x24" "${game[@]}"
fi
exec "${game[@]}"
