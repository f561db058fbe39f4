#!/usr/bin/env bash
# Makes the encrypted settings asset src/main/assets/config/source.enc from the plain settings file
# stubs/settings/source.properties, in the form SecureSourceManager reads: one row
# "produzione=<Base64 of AES/CBC/PKCS5 of the KEY=VALUE lines>;", with the key and vector that
# SecureSourceManager names. The file is rewritten only when its content changes.
# usage: make-settings.sh [project basedir]
set -euo pipefail

BASEDIR=${1:-$(cd "$(dirname "$0")/.." && pwd)}
IN="$BASEDIR/stubs/settings/source.properties"
OUT="$BASEDIR/src/main/assets/config/source.enc"
ENVIRONMENT=produzione
hex() { printf '%s' "$1" | od -An -tx1 | tr -d ' \n'; }
KEY_HEX=$(hex '<AES_KEY_16BYTE>')
IV_HEX=$(hex 'V3CT0R16BYTE$SOF')

PLAIN=$(grep -v -e '^[[:space:]]*#' -e '^[[:space:]]*$' "$IN" | tr -d '\r')
if BAD=$(printf '%s\n' "$PLAIN" | grep -v -E '^[A-Z_]+=[^=]+$'); then
  echo "make-settings: lines not of the form KEY=VALUE (VALUE not empty, no '=') in $IN:" >&2
  echo "$BAD" >&2
  exit 1
fi
# Trailing newlines (dropped by the app's split) make the ciphertext a multiple of 48 bytes, so its
# Base64 has no '=' padding, which the app's row split would cut off.
N=$(printf '%s' "$PLAIN" | wc -c)
while [ $(( (N / 16 + 1) % 3 )) -ne 0 ]; do PLAIN="$PLAIN"$'\n'; N=$((N + 1)); done

ROW="$ENVIRONMENT=$(printf '%s' "$PLAIN" | openssl enc -aes-128-cbc -K "$KEY_HEX" -iv "$IV_HEX" | openssl base64 -A);"
mkdir -p "$(dirname "$OUT")"
if [ ! -f "$OUT" ] || [ "$(cat "$OUT")" != "$ROW" ]; then
  printf '%s\n' "$ROW" > "$OUT"
  echo "[make-settings] $OUT"
fi
