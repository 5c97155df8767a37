"""Rewrites the unpacked AARs' resources into forms that Debian's aapt (v1) accepts:
<id> in values becomes <item type="id">, android: attrs that a declare-styleable formats or
repeats are dropped, and layouts' @id/ references become @+id/."""
import pathlib, re, sys

ATTR = re.compile(r'<attr\b([^>]*?)(/>|>.*?</attr>)', re.S)


def fix_styleable(block):
    seen = set()

    def keep(m):
        name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
        if not name.startswith('android:'):
            return m.group(0)
        if 'format=' in m.group(1) or name in seen:
            return ''
        seen.add(name)
        return m.group(0)
    return ATTR.sub(keep, block.group(0))


for path in pathlib.Path(sys.argv[1]).glob('*/res/*/*.xml'):
    text = original = path.read_text(encoding='utf-8')
    if path.parent.name.startswith('values'):
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>[^<]*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, text, flags=re.S)
    elif path.parent.name.startswith('layout'):
        text = text.replace('"@id/', '"@+id/')
    if text != original:
        path.write_text(text, encoding='utf-8')
