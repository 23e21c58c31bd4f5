#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Copies the source files that build/sources.txt names into target/src, the only
   source root that the compilers read.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes
   go to target/classes (so they are on the compile and test class path), their res/
   to target/libres, adapted where Debian's aapt 1 can't read an entry.
3. Pins the ids of the shipped R.java files with a generated public.xml and runs aapt
   over src/main/res and the libraries' res: the resource table (target/aapt/resources.ap_)
   and the R classes of the library packages (target/generated-sources/r).
4. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.
   The assets are src/main/assets with Readability.js of @mozilla/readability, which npm
   fetches by name into target/npm (git holds no copy of it).
"""
import fnmatch
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
OWN_R = ['src/main/java/com/ixmefen/browser/R.java', 'src/main/java/com/melmezo/core/R.java',
         'src/main/java/com/android/read/R.java', 'src/main/java/com/umeng/message/push/R.java',
         'src/main/java/com/taldafen/compose/grid/R.java']
OWN_PACKAGES = {'com.ixmefen.browser', 'com.melmezo.core', 'com.android.read', 'com.umeng.message.push',
                'com.taldafen.compose.grid'}
# Stand-ins whose R class the build makes from the resources in stubs/res.
STUB_RES = ('com.drake.net', os.path.join(ROOT, 'stubs', 'res'))
# AARs that give only their resources: a stand-in in stubs/ takes the place of their classes.
RES_ONLY = ('push-6.0.1.aar',)
# The npm package whose Readability.js read mode runs in the page.
READABILITY = '@mozilla/readability@0.6.0'
# What the support-library era AARs (SmartRefreshLayout, uCrop) name, under its AndroidX name
# (the renames that Jetifier makes in a Gradle build). android.support.v4.media stays as it is.
JETIFY = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/view/NestedScrolling', 'androidx/core/view/NestedScrolling'),
    ('android/support/v4/view/ScrollingView', 'androidx/core/view/ScrollingView'),
    ('android/support/v4/view/ViewCompat', 'androidx/core/view/ViewCompat'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/animation/', 'androidx/interpolator/view/animation/'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/app/', 'androidx/appcompat/app/'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v7/widget/Toolbar', 'androidx/appcompat/widget/Toolbar'),
]
SOURCE_ROOTS = ['src/main/java/', 'stubs/']
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def copy_sources():
    """target/src holds the files named in build/sources.txt (a path or folder a line, '!' excludes;
    an exclusion may be a glob such as **/*_Factory.java)."""
    include, exclude = [], []
    for line in open(os.path.join(ROOT, 'build', 'sources.txt')):
        line = line.split('#')[0].strip()
        if line:
            (exclude if line.startswith('!') else include).append(line.lstrip('!'))
    out = os.path.join(TARGET, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for entry in include:
        base = os.path.join(ROOT, entry)
        files = [base] if os.path.isfile(base) else [
            os.path.join(d, f) for d, _, fs in os.walk(base) for f in fs]
        for path in files:
            rel = os.path.relpath(path, ROOT)
            if not rel.endswith(('.kt', '.java')) or any(
                    rel == e or rel.startswith(e.rstrip('/') + '/') or fnmatch.fnmatch(rel, e) for e in exclude):
                continue
            root = next(r for r in SOURCE_ROOTS if rel.startswith(r))
            dest = os.path.join(out, rel[len(root):])
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copyfile(path, dest)


def jetify(data):
    """Renames the support-library classes that a class file names (its constant pool's UTF-8 entries)."""
    out, pos, count = bytearray(data[:10]), 10, int.from_bytes(data[8:10], 'big')
    index = 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4}.get(tag, 5)
            out += data[pos:pos + size]
            pos += size
            index += 1 if tag in (5, 6) else 0
        index += 1
    return bytes(out + data[pos:])


def framework_attrs():
    cache = os.path.join(TARGET, 'aapt', 'framework-attrs.txt')
    if not os.path.exists(cache):
        dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        os.makedirs(os.path.dirname(cache), exist_ok=True)
        with open(cache, 'w') as f:
            f.write('\n'.join(sorted(set(re.findall(r'android:attr/(\w+)', dump)))))
    return set(open(cache).read().split())


def api_level(qualifiers):
    m = re.search(r'-v(\d+)', qualifiers)
    return int(m.group(1)) if m else 0


def adapt_values(path, attrs, macros):
    """Leaves out what aapt 1 (API 29) can't read: <macro>, android: attributes newer than API 29."""
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    tree = ET.ElementTree(ET.fromstring(text))
    root = tree.getroot()
    changed = text != open(path, encoding='utf-8').read()

    def unknown(name):
        return name and name.startswith('android:') and name[8:] not in attrs

    for parent in root.iter():
        seen = set()
        for child in list(parent):
            if child.tag == 'macro' or (child.tag in ('item', 'attr') and unknown(child.get('name'))) \
                    or (parent.tag == 'declare-styleable' and child.get('name') in seen):
                parent.remove(child)
                changed = True
            elif child.tag == 'attr' and (child.get('name') or '').startswith('android:') and child.get('format'):
                del child.attrib['format']
                changed = True
            elif child.tag == 'dimen' and (child.text or '').endswith('%'):
                child.tag = 'item'
                child.set('type', 'dimen')
                child.set('format', 'fraction')
                changed = True
            elif child.tag == 'id':
                child.tag = 'item'
                child.set('type', 'id')
                changed = True
            seen.add(child.get('name'))
    if changed:
        tree.write(path, encoding='utf-8', xml_declaration=True)


def adapt_xml(path, attrs, macros):
    """Expands macros, lets an @id name an id that the file makes further down (aapt 1 reads in
    one pass), names support-library views by their AndroidX names and drops the android:
    attributes that API 29 lacks."""
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), text).replace('"@id/', '"@+id/')
    for old, renamed in JETIFY:
        new = new.replace(old.replace('/', '.'), renamed.replace('/', '.'))
    new = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def unpack_aars():
    aars = sorted(f for f in os.listdir(os.path.join(TARGET, 'aars')) if f.endswith('.aar'))
    stamp = os.path.join(TARGET, 'libres', '.done')
    classes = os.path.join(TARGET, 'classes')
    libs = []
    if os.path.exists(stamp) and open(stamp).read() == '\n'.join(aars) and os.path.isdir(classes):
        for line in open(os.path.join(TARGET, 'libres', 'packages.txt')):
            libs.append(line.split())
        return libs
    shutil.rmtree(os.path.join(TARGET, 'libres'), ignore_errors=True)
    attrs = framework_attrs()
    macros = {}
    for aar in aars:
        with zipfile.ZipFile(os.path.join(TARGET, 'aars', aar)) as z:
            for name in z.namelist():
                if name.endswith('.xml') and '/values' in name and name.startswith('res/'):
                    for m in re.finditer(r'<macro name="(\w+)">([^<]*)</macro>', z.read(name).decode('utf-8')):
                        macros[m.group(1)] = m.group(2).strip()
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        stem = aar[:-4]
        with zipfile.ZipFile(os.path.join(TARGET, 'aars', aar)) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([\w.]+)"', manifest).group(1)
            jars = [] if aar in RES_ONLY else [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for jar in jars:
                with zipfile.ZipFile(z.open(jar)) as cj:
                    for entry in cj.namelist():
                        if entry.endswith('/') or entry in ('META-INF/MANIFEST.MF', 'module-info.class') \
                                or entry.startswith('META-INF/versions/'):
                            continue
                        dest = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        data = cj.read(entry)
                        if entry.endswith('.class') and b'android/support/' in data:
                            data = jetify(data)
                        with open(dest, 'wb') as f:
                            f.write(data)
            out = os.path.join(TARGET, 'libres', stem)
            os.makedirs(out, exist_ok=True)
            symbols = os.path.join(out, 'R.txt')
            with open(symbols, 'wb') as f:
                f.write(z.read('R.txt') if 'R.txt' in names else b'')
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            for name in res:
                folder = name.split('/')[1]
                if api_level(folder) > 29:
                    continue
                dest = os.path.join(out, name)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                with open(dest, 'wb') as f:
                    f.write(z.read(name))
                if name.endswith('.xml'):
                    if folder.startswith('values'):
                        adapt_values(dest, attrs, macros)
                    else:
                        adapt_xml(dest, attrs, macros)
            libs.append([package, os.path.join(out, 'res'), symbols])
    with open(os.path.join(TARGET, 'libres', 'packages.txt'), 'w') as f:
        f.write(''.join(' '.join(lib) + '\n' for lib in libs))
    with open(stamp, 'w') as f:
        f.write('\n'.join(aars))
    return libs


VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}


def defined_resources(res_dirs):
    """The name of every resource that the res folders define, by (type, name as R spells it)."""
    found = {}
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for folder in os.listdir(res):
            kind = folder.split('-')[0]
            for f in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, f)
                if kind != 'values':
                    found[(kind, f.split('.')[0])] = f.split('.')[0]
                    continue
                try:
                    root = ET.parse(path).getroot()
                except ET.ParseError:
                    continue
                for el in root:
                    name = el.get('name')
                    if not name:
                        continue
                    kind2 = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag, el.tag)
                    found[(kind2, name.replace('.', '_'))] = name
    return found


def pin_ids(defined):
    """public.xml that gives each shipped R.java field its value, and an id item for each R.id.
    attr and anim stay unpinned: aapt 1 must make attr the first type (0x7f01, anim's id in the
    shipped R.java); no code reads an R.attr or R.anim field, resources name them."""
    publics, ids = {}, set()
    for path in OWN_R:
        kind = None
        for line in open(os.path.join(ROOT, path)):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = re.search(r'static int (\w+) = (-?\d+);', line)
            if m and kind not in (None, 'styleable', 'attr', 'anim'):
                publics[(kind, m.group(1))] = int(m.group(2))
                if kind == 'id':
                    ids.add(m.group(1))
    out = os.path.join(TARGET, 'aapt', 'pin', 'values')
    os.makedirs(out, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    lines += [f'  <item type="id" name="{n}"/>' for n in sorted(ids)]
    for (kind, name), value in sorted(publics.items()):
        if kind == 'id' or (kind, name) in defined:
            real = defined.get((kind, name), name)
            lines.append(f'  <public type="{kind}" name="{real}" id="0x{value & 0xffffffff:08x}"/>')
    lines.append('</resources>')
    with open(os.path.join(out, 'public.xml'), 'w') as f:
        f.write('\n'.join(lines) + '\n')
    return os.path.dirname(out)


def run_aapt(libs):
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    assets = merged_assets()
    stub_symbols = os.path.join(TARGET, 'aapt', 'stubs-R.txt')
    with open(stub_symbols, 'w') as f:
        f.write(''.join(f'int {kind} {name} 0x0\n' for kind, name in defined_resources([STUB_RES[1]])))
    libs = libs + [[STUB_RES[0], STUB_RES[1], stub_symbols]]
    res_dirs = [app_res] + [r for _, r, _ in libs]
    pin = pin_ids(defined_resources(res_dirs))
    main_r = os.path.join(TARGET, 'aapt', 'r')
    shutil.rmtree(main_r, ignore_errors=True)
    os.makedirs(main_r)
    apk = os.path.join(TARGET, 'aapt', 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-F', apk, '-J', main_r, '-S', pin]
    for res in res_dirs:
        if os.path.isdir(res):
            cmd += ['-S', res]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')
    write_library_r(os.path.join(main_r, 'com', 'ixmefen', 'browser', 'R.java'), libs)
    return apk, manifest, assets


def merged_assets():
    out, npm = os.path.join(TARGET, 'assets'), os.path.join(TARGET, 'npm')
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src', 'main', 'assets'), out)
    script = os.path.join(npm, 'node_modules', '@mozilla', 'readability', 'Readability.js')
    if not os.path.exists(script):
        subprocess.run(['npm', 'install', '--prefix', npm, '--no-save', '--no-audit', '--no-fund', READABILITY],
                       check=True, stdout=subprocess.DEVNULL)
    shutil.copy(script, out)
    return out


def write_library_r(main_r, libs):
    """Each library package gets the R class of its R.txt, with the ids of the app's table. A symbol
    that the table lacks (an entry left out for aapt 1) is still declared, so that the library's
    classes load: a styleable index of an android: attribute points at the library's own attribute
    of that name, anything else is 0 (no resource)."""
    values, kind = {}, None
    text = open(main_r).read()
    for m in re.finditer(r'static final class (\w+)|static final int(\[\])? (\w+)\s*=\s*([^;]+);', text):
        if m.group(1):
            kind = m.group(1)
        else:
            values[(kind, m.group(3))] = (m.group(2) or '', ' '.join(m.group(4).split()))
    out = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)
    fields = {}
    for package, _, symbols in libs:
        if package in OWN_PACKAGES:
            continue
        for line in open(symbols):
            parts = line.split()
            if len(parts) < 3:
                continue
            kind, name = parts[1], parts[2]
            field = values.get((kind, name)) or values.get((kind, name.replace('_android_', '_')))
            if not field:
                field = ('[]', '{}') if parts[0] == 'int[]' else ('', '0')
            fields.setdefault(package, {}).setdefault(kind, {})[name] = field
    for package, kinds in fields.items():
        lines = [f'package {package};', '', 'public final class R {']
        for kind, names in sorted(kinds.items()):
            lines.append(f'    public static final class {kind} {{')
            for name, (array, value) in sorted(names.items()):
                lines.append(f'        public static final int{array} {name} = {value};')
            lines.append('    }')
        lines.append('}')
        path = os.path.join(out, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('\n'.join(lines) + '\n')


def write_test_config(apk, manifest, assets):
    out = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n'
                f'android_merged_assets={assets}\nandroid_custom_package=com.ixmefen.browser\n')


def main():
    # kapt runs whole each build, without the app's classes of the last build on its class path:
    # Hilt takes a compiled component there for one of a library and makes none.
    for generated in ('generated-sources/kapt', 'kaptStubs', 'kapt-classes', 'classes/com/ixmefen'):
        shutil.rmtree(os.path.join(TARGET, generated), ignore_errors=True)
    for leftover in glob.glob(os.path.join(TARGET, 'classes', '**', '_com_ixmefen_*'), recursive=True):
        os.remove(leftover)
    copy_sources()
    libs = unpack_aars()
    write_test_config(*run_aapt(libs))


if __name__ == '__main__':
    main()
