"""Writes R.java for each library package from its AAR's R.txt, taking every value from the app's R.txt."""
import os, re, sys

app_r, aars, out, skip = sys.argv[1], sys.argv[2], sys.argv[3], set(sys.argv[4].split(':'))
values = {}
for line in open(app_r):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    values[(typ, name)] = (kind, value)

done = set()
for name in sorted(os.listdir(aars)):
    rtxt, manifest = os.path.join(aars, name, 'R.txt'), os.path.join(aars, name, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(manifest)):
        continue
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8', errors='replace').read())
    if not m or m.group(1) in skip or m.group(1) in done:
        continue
    package = m.group(1)
    done.add(package)
    types = {}
    for line in open(rtxt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) < 3:
            continue
        kind, typ, field = parts[0], parts[1], parts[2]
        kind, value = values.get((typ, field), (kind, '{ }' if kind == 'int[]' else '0'))
        types.setdefault(typ, []).append(f'    public static {kind} {field} = {value};')
    path = os.path.join(out, *package.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for typ, fields in types.items():
            f.write(f'  public static final class {typ} {{\n' + '\n'.join(fields) + '\n  }\n')
        f.write('}\n')
