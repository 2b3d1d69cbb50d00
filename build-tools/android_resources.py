#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unzips every AAR that maven-dependency-plugin copied to target/aars: its classes.jar and libs/*.jar go into
   target/classes (so they are on the compile and test class path), its res/ into target/aar-res/<aar>
   with the aapt2-only syntax that Debian's aapt v1 rejects rewritten.
2. Links src/main/res with every AAR's res/ through aapt v1 against Debian's framework-res.apk: the app's R.java,
   R.txt and the resource apk (target/resources.ap_) that Robolectric loads.
3. Writes one R.java per AAR package with the app's final ids (the AAR classes read their own R).
4. Writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
"""
import os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
aars, classes, aar_res = (os.path.join(target, d) for d in ('aars', 'classes', 'aar-res'))
gen, rtxt_dir = os.path.join(target, 'generated-sources', 'r'), os.path.join(target, 'r-txt')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
app_package = 'com.belvidex.mysayapp.mysay'


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    return re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    res_out = os.path.join(aar_res, name)
    packages = []
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        if member.endswith('.class') and not member.startswith('META-INF/'):
                            jar.extract(member, classes)
            elif entry.startswith('res/') and not entry.endswith('/'):
                path = os.path.join(res_out, entry[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(entry)
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    if '/values' in entry:
                        text = fix_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                with open(path, 'wb') as f:
                    f.write(data)
        if 'R.txt' in z.namelist() and 'AndroidManifest.xml' in z.namelist():
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode('utf-8')).group(1)
            packages.append((package, z.read('R.txt').decode('utf-8')))
    return (res_out if os.path.isdir(res_out) else None), packages


def write_library_r(package, library_rtxt, app_symbols):
    wanted = {tuple(line.split()[1:3]) for line in library_rtxt.splitlines() if line.strip()}
    by_type = {}
    for (kind, rtype, name), value in app_symbols.items():
        if (rtype, name) in wanted:
            by_type.setdefault(rtype, []).append((kind, name, value))
    out = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        out.append('    public static final class %s {' % rtype)
        for kind, name, value in sorted(by_type[rtype], key=lambda x: x[1]):
            if kind == 'int[]':
                out.append('        public static final int[] %s = %s;' % (name, value))
            else:
                out.append('        public static final int %s = %s;' % (name, value))
        out.append('    }')
    out.append('}')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('\n'.join(out) + '\n')


def main():
    stamp = os.path.join(target, 'aar-res', '.unpacked')
    res_dirs, libraries = [], []
    fresh = not os.path.exists(stamp)
    if fresh:
        shutil.rmtree(aar_res, ignore_errors=True)
    for aar in sorted(os.listdir(aars)):
        if aar.endswith('.aar'):
            if fresh:
                res, packages = unpack(os.path.join(aars, aar))
            else:
                res = os.path.join(aar_res, aar[:-4])
                res = res if os.path.isdir(res) else None
                with zipfile.ZipFile(os.path.join(aars, aar)) as z:
                    names = z.namelist()
                    packages = [(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1),
                                 z.read('R.txt').decode())] if 'R.txt' in names else []
            if res:
                res_dirs.append(res)
            libraries.extend(packages)
    os.makedirs(aar_res, exist_ok=True)
    open(stamp, 'w').close()

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(rtxt_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
               '-S', os.path.join(base, 'src', 'main', 'res')]
    for res in res_dirs:
        command += ['-S', res]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    command += ['-J', gen, '--output-text-symbols', rtxt_dir, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(command, check=True)

    app_symbols = {}
    with open(os.path.join(rtxt_dir, 'R.txt')) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
            app_symbols[(kind, rtype, name)] = value.replace('{', '{').strip()
    for package, library_rtxt in libraries:
        if package != app_package:
            write_library_r(package, library_rtxt, app_symbols)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % app_package)


main()
