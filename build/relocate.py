#!/usr/bin/env python3
"""relocate.py IN.jar OUT.jar: rewrites a compiler plugin built for kotlin-compiler-embeddable (IntelliJ classes under
org.jetbrains.kotlin.com.intellij) for the unshaded kotlin-compiler that kotlin-maven-plugin runs (com.intellij).
Only the class files' UTF-8 constants change."""
import struct, sys, zipfile

OLD = [(b"org/jetbrains/kotlin/com/intellij", b"com/intellij"), (b"org.jetbrains.kotlin.com.intellij", b"com.intellij")]

def relocate(data):
    if data[:4] != b"\xca\xfe\xba\xbe":
        return data
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + length]
            for a, b in OLD:
                s = s.replace(a, b)
            out.append(bytes([1]) + struct.pack(">H", len(s)) + s)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out.append(data[i:])
    return b"".join(out)

with zipfile.ZipFile(sys.argv[1]) as zin, zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        if item.filename.endswith(".class"):
            data = relocate(data)
        elif item.filename.startswith("META-INF/services/"):
            for a, b in OLD:
                data = data.replace(a, b)
        zout.writestr(item, data)
