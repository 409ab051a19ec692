#!/usr/bin/env python3
"""R classes for the build.
  rgen.py stable-ids                 the first commit's R.java ids as aapt2 --stable-ids lines
  rgen.py r-classes OUT LIB...       writes R.java files into OUT from target/R.txt (the linked table):
    - one per AAR package (LIB = folder name under target/aar-x), with the symbols of that AAR's own R.txt;
    - one per package of this project whose code uses R, with every symbol that the code names (R.type.name).
"""
import collections, glob, os, re, sys

APP = "com.oblera.nmp"

def first_commit_ids():
    ids = {}
    for f in glob.glob("src/main/java/**/R.java", recursive=True):
        kind = None
        for line in open(f, encoding="utf-8"):
            m = re.search(r"class (\w+) \{", line)
            if m:
                kind = m.group(1)
            # the libraries' R.java files (e.g. the candidate profile's) write their ids in decimal
            m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and kind and kind != "styleable":
                ids[(kind, m.group(1))] = "0x%08x" % int(m.group(2), 0)
    return ids

def style_names():
    """R.java writes a style Theme.Foo as Theme_Foo: find the real names in src/main/res."""
    real = {}
    for f in glob.glob("src/main/res/values*/*.xml"):
        for n in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding="utf-8").read()):
            real[n.replace(".", "_")] = n
    return real

def read_table(path):
    table = collections.OrderedDict()
    for line in open(path, encoding="utf-8"):
        m = re.match(r"(int\[\]|int) (\w+) (\w+) (.*)$", line.strip())
        if m:
            table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return table

def write_r(out, pkg, entries):
    by_type = collections.defaultdict(list)
    for (kind, name), (jt, value) in entries:
        by_type[kind].append((name, jt, value))
    lines = [f"package {pkg};", "", "public final class R {"]
    for kind in sorted(by_type):
        lines.append(f"  public static final class {kind} {{")
        for name, jt, value in sorted(by_type[kind]):
            lines.append(f"    public static final {jt} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(lines) + "\n")

def sources():
    for root in ("target/selected-src", "stubs"):
        for r, _, fs in os.walk(root):
            for f in fs:
                if f.endswith((".kt", ".java")):
                    yield os.path.join(r, f)

if sys.argv[1] == "stable-ids":
    real = style_names()
    for (kind, name), value in sorted(first_commit_ids().items()):
        if kind == "style":
            name = real.get(name, name)
        print(f"{APP}:{kind}/{name} = {value}")
    sys.exit(0)

out, libs = sys.argv[2], sys.argv[3:]
table = read_table("target/R.txt")
lib_syms = collections.defaultdict(set)
for n in libs:
    man = open(f"target/aar-x/{n}/AndroidManifest.xml", encoding="utf-8").read()
    pkg = re.search(r'package="([^"]+)"', man).group(1)
    rtxt = f"target/aar-x/{n}/R.txt"
    if os.path.exists(rtxt):
        for line in open(rtxt, encoding="utf-8"):
            m = re.match(r"(int\[\]|int) (\w+) (\w+) ", line)
            if m:
                lib_syms[pkg].add((m.group(2), m.group(3)))
def lib_value(k):
    # A styleable index of a framework attribute that the linked framework lacks (e.g. android:lStar, dropped by
    # libres.py) points at the library's own attribute of that name, which the code reads next.
    if k not in table and k[0] == "styleable" and "_android_" in k[1]:
        k = (k[0], k[1].replace("_android_", "_", 1))
    return table.get(k)

for pkg, syms in lib_syms.items():
    write_r(out, pkg, [(k, lib_value(k)) for k in syms if lib_value(k)])

used, app_pkgs = set(), set()
for f in sources():
    text = open(f, encoding="utf-8", errors="replace").read()
    if "R." not in text:
        continue
    for kind, name in re.findall(r"\bR\s*\.\s*(\w+)\s*\.\s*(\w+)", text):
        used.add((kind, name))
    for alias in re.findall(r"^import\s+[\w.]+\.R\s+as\s+(\w+)", text, re.M):
        for kind, name in re.findall(r"\b%s\s*\.\s*(\w+)\s*\.\s*(\w+)" % alias, text):
            used.add((kind, name))
    for imp in re.findall(r"^import\s+([\w.]+)\.R\b", text, re.M):
        app_pkgs.add(imp)
    for fq in re.findall(r"\b([a-z]\w*(?:\.\w+)+)\.R\.\w+\.\w+", text):
        app_pkgs.add(fq)
    own = re.search(r"^package\s+([\w.]+)", text, re.M)
    if own and re.search(r"(?<![\w.])R\.\w+\.\w+", text) and not re.search(r"^import\s+[\w.]+\.R\s*$", text, re.M):
        app_pkgs.add(own.group(1))
app_pkgs.add(APP)
entries = [(k, table[k]) for k in used if k in table]
for pkg in sorted(app_pkgs - set(lib_syms)):
    write_r(out, pkg, entries)
