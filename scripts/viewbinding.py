#!/usr/bin/env python3
"""Generates view-binding classes (com.sm.kldd.databinding.*Binding) from res/layout, as
Android's view binding does: one field per view with an id, typed by its tag; an <include>
with an id gives the included layout's binding. Layouts whose root is <merge> get none."""
import os, re, sys, xml.etree.ElementTree as ET

RES, OUT, PKG = sys.argv[1], sys.argv[2], sys.argv[3]
ANDROID = '{http://schemas.android.com/apk/res/android}'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}

def camel(name, upper):
    parts = [p for p in re.split(r'_', name) if p]
    s = ''.join(p[0].upper() + p[1:] for p in parts)
    return s if upper else s[0].lower() + s[1:]

def view_class(tag):
    if '.' in tag:
        return tag
    return VIEW_PKG.get(tag, 'android.widget') + '.' + tag

def binding_name(layout):
    return camel(layout, True) + 'Binding'

layouts = {}
for d in sorted(os.listdir(RES)):
    if d == 'layout' or d.startswith('layout-'):
        for f in sorted(os.listdir(os.path.join(RES, d))):
            if f.endswith('.xml'):
                layouts.setdefault(f[:-4], os.path.join(RES, d, f))

out_dir = os.path.join(OUT, *PKG.split('.'), 'databinding')
os.makedirs(out_dir, exist_ok=True)
for layout, path in layouts.items():
    root = ET.parse(path).getroot()
    if root.tag == 'merge':
        continue
    fields = []  # (name, type, id, is_include)
    for el in root.iter():
        vid = el.get(ANDROID + 'id')
        if not vid or not vid.startswith('@+id/') and not vid.startswith('@id/'):
            continue
        rid = vid.split('/', 1)[1]
        if el.tag == 'include':
            fields.append((camel(rid, False), PKG + '.databinding.' + binding_name(el.get('layout').split('/', 1)[1]), rid, True))
        elif el is not root:
            fields.append((camel(rid, False), view_class(el.tag), rid, False))
    root_type = view_class(root.tag)
    cls = binding_name(layout)
    j = ['// Generated from res/layout/%s.xml by scripts/viewbinding.py. Do not edit.' % layout,
         'package %s.databinding;' % PKG, '',
         'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;',
         'import androidx.viewbinding.ViewBinding;', 'import %s.R;' % PKG, '',
         'public final class %s implements ViewBinding {' % cls,
         '  private final %s rootView;' % root_type]
    j += ['  public final %s %s;' % (t, n) for n, t, _, _ in fields]
    j += ['', '  private %s(%s) {' % (cls, ', '.join(['%s rootView' % root_type] + ['%s %s' % (t, n) for n, t, _, _ in fields])),
          '    this.rootView = rootView;']
    j += ['    this.%s = %s;' % (n, n) for n, _, _, _ in fields]
    j += ['  }', '', '  @Override', '  public %s getRoot() { return rootView; }' % root_type, '',
          '  public static %s inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }' % cls, '',
          '  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {' % cls,
          '    View root = inflater.inflate(R.layout.%s, parent, false);' % layout,
          '    if (attachToParent) parent.addView(root);',
          '    return bind(root);', '  }', '',
          '  public static %s bind(View rootView) {' % cls]
    args = []
    for n, t, rid, inc in fields:
        j.append('    View %s = rootView.findViewById(R.id.%s);' % (n, rid))
        j.append('    if (%s == null) throw new NullPointerException("Missing required view with ID: %s");' % (n, rid))
        args.append('%s.bind(%s)' % (t, n) if inc else '(%s) %s' % (t, n))
    j.append('    return new %s(%s);' % (cls, ', '.join(['(%s) rootView' % root_type] + args)))
    j += ['  }', '}', '']
    with open(os.path.join(out_dir, cls + '.java'), 'w') as fh:
        fh.write('\n'.join(j))
