#!/bin/sh
# Builds the simulator and starts it with data/ as its working directory.
# Arguments go to the program (e.g. a preference file name: ./run.sh My.pref).
# Set ALSOFT_CONF=alsoft.conf to send the sound to data/Logs/sound.wav (machines without a sound card).
# Set DATA=<folder> to start from a copy of data/ instead (e.g. a second instance in client mode).
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
sh natives.sh target/natives
main=$(basename "$(grep -l 'public static void main' src/main/java/*.java)" .java)
cp="$PWD/target/classes:$(cat target/classpath.txt)"
natives="$PWD/target/natives:/usr/lib/jni"
cd "${DATA:-data}"
exec java -Xmx1g -Djava.library.path="$natives" -Djinput.plugins=FileStickEnvironment -cp "$cp" "$main" "$@"
