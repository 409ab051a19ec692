#!/usr/bin/env python3
"""Readies an AAR's res/ folder for Debian's aapt2 2.19 and API 29's framework-res.apk: leaves out the folders for
API levels above 29 and the framework attributes that API 29 lacks, and inlines <macro> values (aapt2 2.19 doesn't
know them)."""
import os, re, shutil, subprocess, sys

res = sys.argv[1]
cache = "target/fw-attrs.txt"
if not os.path.exists(cache):
    dump = subprocess.run(["aapt2", "dump", "resources", "/usr/share/android-framework-res/framework-res.apk"],
                          capture_output=True, text=True).stdout
    open(cache, "w").write("\n".join(sorted(set(re.findall(r"^\s+resource 0x\w+ attr/(\w+)", dump, re.M)))))
fw = set(open(cache).read().split())
for d in os.listdir(res):
    m = re.search(r"-v(\d+)$", d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(res, d))
macros = {}
files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
for f in files:
    text = open(f, encoding="utf-8").read()
    new = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: "" if m.group(1) not in fw else m.group(0), text)
    new = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: "" if m.group(1) not in fw else m.group(0), new)
    if new != text:
        text = new
        open(f, "w", encoding="utf-8").write(text)
    if "<macro" in text:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
        open(f, "w", encoding="utf-8").write(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text))
if macros:
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
