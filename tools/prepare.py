#!/usr/bin/env python3
"""Readies the Android side of the Maven build; run it from the project root before mvn.

1. Fetches the AARs that pom.xml names as system-scope jars and unpacks each one's classes.jar to
   target/android/libs, where pom.xml looks for them.
2. Copies the libraries' res folders, rewritten so that Debian's aapt 1 can read them.
3. Links src/main/res with them (aapt, against framework-res.apk), writing the app's R, the
   resources .ap_ and R.txt.
4. Writes a small R for each library, with only the symbols its R.txt lists and the linked values.
5. Writes com/android/tools/test_config.properties, by which Robolectric finds the app.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, 'target', 'android')
LIBS = os.path.join(OUT, 'libs')
AARS = os.path.join(OUT, 'aars')
RES = os.path.join(OUT, 'res')
GEN = os.path.join(ROOT, 'target', 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'

FETCH_POM = '''<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>local</groupId><artifactId>fetch-aars</artifactId><version>1</version>
  <dependencies>
%s
  </dependencies>
</project>
'''
FETCH_DEP = ('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
             '<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
             '</exclusion></exclusions></dependency>')


def system_dependencies():
    """(groupId, artifactId, version) of each system-scope dependency of pom.xml."""
    pom = open(os.path.join(ROOT, 'pom.xml'), encoding='utf-8').read()
    return re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version>'
                      r'<scope>system</scope>', pom)


def fetch(deps):
    os.makedirs(AARS, exist_ok=True)
    wanted = ['%s-%s.aar' % (a, v) for _, a, v in deps]
    if all(os.path.exists(os.path.join(AARS, name)) for name in wanted):
        return
    fetch_pom = os.path.join(OUT, 'fetch-pom.xml')
    with open(fetch_pom, 'w', encoding='utf-8') as f:
        f.write(FETCH_POM % '\n'.join(FETCH_DEP % dep for dep in deps))
    subprocess.run(['mvn', '-B', '-q', '-f', fetch_pom, 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies',
                    '-DoutputDirectory=' + AARS], check=True)


def unpack(deps):
    """Unpacks each AAR; returns (artifactId-version, its package, R.txt text, res folder or None)."""
    shutil.rmtree(LIBS, ignore_errors=True)
    os.makedirs(LIBS)
    libraries = []
    for _, artifact, version in deps:
        name = '%s-%s' % (artifact, version)
        with zipfile.ZipFile(os.path.join(AARS, name + '.aar')) as aar:
            entries = aar.namelist()
            with open(os.path.join(LIBS, name + '.jar'), 'wb') as jar:
                jar.write(aar.read('classes.jar'))
            manifest = aar.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            symbols = aar.read('R.txt').decode('utf-8') if 'R.txt' in entries else ''
            res = None
            if any(e.startswith('res/') and not e.endswith('/') for e in entries):
                res = os.path.join(RES, name)
                for entry in entries:
                    if entry.startswith('res/') and not entry.endswith('/'):
                        target = os.path.join(res, entry[4:])
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, 'wb') as f:
                            f.write(aar.read(entry))
        libraries.append((name, package, symbols, res))
    return libraries


def framework_names():
    """The attr and resource names framework-res.apk (API 29) has, as 'type/name'."""
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True,
                          check=True).stdout
    return set(m.group(1) + '/' + m.group(2)
               for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:([a-z]+)/(\S+):', dump))


QUALIFIER_API = re.compile(r'-v(\d+)(?=-|$)')


def rewrite_res(res_dirs, framework):
    """Rewrites the copied library res folders in place for aapt 1 (see ../build-notes)."""
    macros = {}
    for res in res_dirs:
        for folder in os.listdir(res):
            path = os.path.join(res, folder)
            api = QUALIFIER_API.search(folder)
            if api and int(api.group(1)) > 29:
                shutil.rmtree(path)
                continue
            if folder.startswith('values'):
                for name in os.listdir(path):
                    text = open(os.path.join(path, name), encoding='utf-8').read()
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2)

    def missing_android(name):
        return 'attr/' + name not in framework

    for res in res_dirs:
        for folder in os.listdir(res):
            path = os.path.join(res, folder)
            for name in os.listdir(path):
                file = os.path.join(path, name)
                if not name.endswith('.xml'):
                    continue
                text = open(file, encoding='utf-8').read()
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                # Attributes and style items that framework-res 29 lacks.
                text = re.sub(r'\s+android:([A-Za-z]+)="[^"]*"',
                              lambda m: '' if missing_android(m.group(1)) else m.group(0), text)
                text = re.sub(r'\s*<item name="android:([A-Za-z]+)"[^>]*>[^<]*</item>',
                              lambda m: '' if missing_android(m.group(1)) else m.group(0), text)
                if folder.startswith('values'):
                    text = fix_styleables(text, missing_android)
                    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                                  r'<item name="\1" type="dimen">\2</item>', text)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                open(file, 'w', encoding='utf-8').write(text)


def fix_styleables(text, missing_android):
    def one(m):
        seen = set()
        kept = []
        for attr in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
            source = attr.group(0)
            name = re.search(r'name="([^"]+)"', source).group(1)
            if name in seen or (name.startswith('android:') and missing_android(name[8:])):
                continue
            seen.add(name)
            if name.startswith('android:'):
                source = re.sub(r'\s+format="[^"]*"', '', source)
            kept.append(source)
        return m.group(1) + '\n'.join(kept) + '</declare-styleable>'
    return re.sub(r'(<declare-styleable[^>]*[^/]>)(.*?)</declare-styleable>', one, text, flags=re.S)


def link(res_dirs):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    command = ['aapt', 'package', '-f', '-m', '-J', GEN, '-M', MANIFEST,
               '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for res in res_dirs:
        command += ['-S', res]
    command += ['--auto-add-overlay', '-I', FRAMEWORK, '--output-text-symbols', OUT,
                '-F', os.path.join(OUT, 'resources.ap_')]
    subprocess.run(command, check=True)


def write_library_r(libraries):
    linked = {}
    for line in open(os.path.join(OUT, 'R.txt'), encoding='utf-8'):
        kind, type_, name, value = line.rstrip('\n').split(' ', 3)
        linked[(type_, name)] = value
    written = set()
    for _, package, symbols, _ in libraries:
        if not symbols.strip() or package in written:
            continue
        written.add(package)
        classes = {}
        for line in symbols.splitlines():
            if not line.strip():
                continue
            kind, type_, name, _ = line.split(' ', 3)
            value = linked.get((type_, name))
            if value is None:
                index = re.match(r'(.+)_android_(.+)$', name)
                if kind == 'int' and type_ == 'styleable' and index:
                    value = linked.get((type_, index.group(1) + '_' + index.group(2)), '0')
                else:
                    value = '{ }' if kind == 'int[]' else '0'
            classes.setdefault(type_, []).append('    public static %s %s = %s;' % (kind, name, value))
        body = ''.join('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(fields))
                       for t, fields in classes.items())
        folder = os.path.join(GEN, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def write_test_config():
    package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding='utf-8').read()).group(1)
    folder = os.path.join(OUT, 'config', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (MANIFEST, os.path.join(OUT, 'resources.ap_'), package))


def main():
    deps = system_dependencies()
    fetch(deps)
    shutil.rmtree(RES, ignore_errors=True)
    libraries = unpack(deps)
    res_dirs = [res for _, _, _, res in libraries if res]
    rewrite_res(res_dirs, framework_names())
    link(res_dirs)
    write_library_r(libraries)
    write_test_config()


if __name__ == '__main__':
    sys.exit(main())
