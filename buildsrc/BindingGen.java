/*
 * Generates data-binding Java sources for an Android build from layout XML. main first clears both
 * output trees and, if a sources directory is given, fills ADAPTERS from its Kotlin files. It then
 * parses every layout into a Binding before writing any source, so that source() and viewType()
 * can resolve an include of a layout that sorts later. For a <layout> file, expressions() strips
 * the bound attributes out of the DOM, and writePlainLayout() then writes that same DOM, so the
 * plain layout never carries them. Last, a dispatcher class maps each layout name to its binding's
 * bind().
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Does the data-binding compiler's part of the build: for each layout in res/layout it writes the
 * binding class (a field per view with an id, a getter and setter per {@code <variable>},
 * inflate/bind, the simple expressions that {@link #expressions} takes), and for a {@code <layout>}
 * file the plain layout that aapt reads.
 *
 * Usage: java BindingGen.java RES_DIR OUT_SOURCES_DIR OUT_RES_DIR [SOURCES_DIR]
 * A layout attribute {@code app:name="@{variable}"} or {@code "@{variable.property}"} goes to the
 * binding adapter of SOURCES_DIR whose {@code @BindingAdapter} names exactly that view's bound
 * attributes (a top-level Kotlin function taking the view, then the attributes' values in order).
 * The class is {@code <data class="...">} when given (a name without a package goes to
 * com.telishaadi.android.databinding), else com.telishaadi.android.databinding.NameBinding.
 */
public class BindingGen {
    /**
     * The default binding package, the prefix for a data class name that starts with a dot, and
     * the package of the R class that generated code refers to.
     */
    static final String APP = "com.telishaadi.android";
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * App-namespace attributes whose value is a plain @{variable} or @{variable.property} become
     * adapter bindings; the android namespace holds the id, onClick, text and visibility read
     * here.
     */
    static final String AUTO = "http://schemas.android.com/apk/res-auto";
    /** The binding adapters by their sorted attribute names: {qualified function, attributes in order}. */
    static final Map<String, String[]> ADAPTERS = new java.util.HashMap<>();

    /**
     * The expressions the generator evaluates, each kept as {field, "onClick"|"text"|"visibility",
     * variable, member, type, argument}: the type of a cast click and of an instanceof visibility,
     * else null (a visibility without a type follows a boolean variable); a click's string argument.
     */
    static final java.util.regex.Pattern CLICK = java.util.regex.Pattern.compile("@\\{\\(\\)\\s*->\\s*(\\w+)\\.(\\w+)\\((?:\"([^\"]*)\")?\\)\\}");
    /**
     * Matches only a no-argument call on a cast variable, e.g. @{() -> ((a.b.Item) item).open()}
     * gives type, variable and method in groups 1 to 3.
     */
    static final java.util.regex.Pattern CAST_CLICK = java.util.regex.Pattern.compile("@\\{\\(\\)\\s*->\\s*\\(\\(([\\w.]+)\\)\\s*(\\w+)\\)\\.(\\w+)\\(\\)\\}");
    /**
     * Group 2 is null for a bare @{variable}; the same pattern reads app-namespace adapter values.
     */
    static final java.util.regex.Pattern TEXT = java.util.regex.Pattern.compile("@\\{(\\w+)(?:\\.(\\w+))?\\}");
    /**
     * Spacing must be exactly as written, single spaces around instanceof, ? and :; group 2 is
     * null for the boolean form.
     */
    static final java.util.regex.Pattern SHOWN = java.util.regex.Pattern.compile("@\\{(\\w+)(?: instanceof ([\\w.]+))? \\? View\\.VISIBLE : View\\.GONE\\}");

    /**
     * root is the last child element of <layout> other than <data>, or the file's own root
     * element; variables hold {name, type}.
     */
    record Binding(String pkg, String name, Element root, List<String[]> variables, List<String[]> expressions) {
        String fqn() { return pkg + "." + name; }
    }

    public static void main(String[] args) throws Exception {
        // Arguments are positional; with fewer than three this throws before anything is deleted.
        File res = new File(args[0]), out = new File(args[1]), outRes = new File(args[2]);
        for (File old : new File[]{out, outRes})
            if (old.exists()) try (var w = Files.walk(old.toPath())) {
                // Reverse path order puts each file before the directory that holds it, so
                // directories are already empty when their turn comes; failed deletes are ignored.
                w.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        if (args.length > 3) try (var w = Files.walk(new File(args[3]).toPath())) {
            // Every .kt file at any depth is scanned; an adapter parsed later replaces an earlier
            // one with the same set of attributes.
            for (var p : (Iterable<java.nio.file.Path>) w.filter(p -> p.toString().endsWith(".kt"))::iterator) adapters(p);
        }
        Map<String, Binding> bindings = new LinkedHashMap<>();
        // A missing layout directory gives null, read as no layouts; sorting fixes the order of
        // the bindings and so of the dispatcher's cases.
        File[] layouts = new File(res, "layout").listFiles((d, n) -> n.endsWith(".xml"));
        if (layouts == null) layouts = new File[0];
        java.util.Arrays.sort(layouts);
        var dbf = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getAttributeNS with the android and res-auto URIs would
        // find nothing.
        dbf.setNamespaceAware(true);
        for (File f : layouts) {
            // e.g. item_profile.xml gives the key item_profile and the class ItemProfileBinding.
            String layout = f.getName().replace(".xml", "");
            Document doc = dbf.newDocumentBuilder().parse(f);
            Element top = doc.getDocumentElement();
            String cls = camel(layout, true) + "Binding";
            List<String[]> vars = new ArrayList<>(), exprs = new ArrayList<>();
            Element root = top;
            // Only a <layout> file gets variables, expressions and a rewritten copy; any other
            // layout keeps its file and gets a binding with view fields only.
            if (top.getTagName().equals("layout")) {
                root = null;
                for (Node n = top.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element e)) continue;
                    if (e.getTagName().equals("data")) {
                        // The data class attribute may be a bare name, a full dotted name, or a
                        // name starting with a dot.
                        if (!e.getAttribute("class").isEmpty()) cls = e.getAttribute("class");
                        // getElementsByTagName searches every descendant of <data>, in document
                        // order.
                        NodeList vs = e.getElementsByTagName("variable");
                        for (int i = 0; i < vs.getLength(); i++) {
                            Element v = (Element) vs.item(i);
                            vars.add(new String[]{v.getAttribute("name"), v.getAttribute("type")});
                        }
                    } else root = e;
                }
                // This must run before the layout is written, since it removes the attributes it
                // takes from this same DOM.
                expressions(root, exprs);
                writePlainLayout(doc, top, root, new File(outRes, "layout/" + f.getName()));
            }
            String pkg = APP + ".databinding";
            // Example: .ui.ProfileBinding becomes package APP.ui and class ProfileBinding; a name
            // with no dot stays in APP.databinding.
            if (cls.startsWith(".")) cls = APP + cls;
            int dot = cls.lastIndexOf('.');
            if (dot > 0) { pkg = cls.substring(0, dot); cls = cls.substring(dot + 1); }
            bindings.put(layout, new Binding(pkg, cls, root, vars, exprs));
        }
        StringBuilder mapper = new StringBuilder();
        for (var entry : bindings.entrySet()) {
            Binding b = entry.getValue();
            File dir = new File(out, b.pkg().replace('.', '/'));
            dir.mkdirs();
            // All bindings are passed in so that includes resolve to their binding classes.
            Files.writeString(new File(dir, b.name() + ".java").toPath(), source(entry.getKey(), b, bindings));
            mapper.append("      case \"").append(entry.getKey()).append("\": return ").append(b.fqn()).append(".bind(root);\n");
        }
        // The dispatcher is package-private in androidx.databinding, so only code in that package
        // can call it.
        File dir = new File(out, "androidx/databinding");
        dir.mkdirs();
        Files.writeString(new File(dir, "GeneratedBindings.java").toPath(),
            "package androidx.databinding;\n\n/** Generated: the binding class of each layout, by the layout's name. */\n"
            + "final class GeneratedBindings {\n  static ViewDataBinding bind(String layout, android.view.View root) {\n    switch (layout) {\n"
            + mapper + "      default: throw new IllegalArgumentException(\"no binding for layout \" + layout);\n    }\n  }\n}\n");
    }

    /**
     * Takes out of the layout the expressions it can evaluate, on views with an id: a click handler
     * {@code android:onClick="@{() -> variable.method()}"}, {@code "@{() -> variable.method("text")}"} or
     * {@code "@{() -> ((Type) variable).method()}"}, a text {@code android:text="@{variable.property}"}
     * or {@code "@{variable}"}, and a visibility {@code android:visibility="@{variable instanceof Type ?
     * View.VISIBLE : View.GONE}"} or {@code "@{booleanVariable ? View.VISIBLE : View.GONE}"}.
     */
    static void expressions(Element e, List<String[]> out) {
        // Only an element whose android:id contains a slash is bound; any other element is just
        // walked for its children.
        String id = e.getAttributeNS(ANDROID, "id");
        var attrs = e.getAttributes();
        // Walks the attributes from the end because each match is removed, and a removal would
        // shift the indices still ahead in a forward walk.
        for (int i = attrs.getLength() - 1; i >= 0 && id.contains("/"); i--) {
            Node a = attrs.item(i);
            var m = TEXT.matcher(a.getNodeValue());
            if (!AUTO.equals(a.getNamespaceURI()) || !m.matches()) continue;
            // An adapter entry is {field, "adapter", variable, property or null, attribute local
            // name}; the attribute name later picks the adapter.
            out.add(new String[]{camel(id.substring(id.indexOf('/') + 1), false), "adapter", m.group(1), m.group(2), a.getLocalName()});
            e.removeAttributeNode((org.w3c.dom.Attr) a);
        }
        // A view without an id gets an empty array, so none of its android attributes are read.
        for (String attr : id.contains("/") ? new String[]{"onClick", "text", "visibility"} : new String[0]) {
            String value = e.getAttributeNS(ANDROID, attr), field = camel(id.substring(id.indexOf('/') + 1), false);
            var m = (attr.equals("onClick") ? CLICK : attr.equals("text") ? TEXT : SHOWN).matcher(value);
            var cast = CAST_CLICK.matcher(value);
            // Example: android:text="@{user.name}" gives {field, "text", "user", "name", null,
            // null}; visibility entries keep the instanceof type at index 4 instead.
            if (m.matches()) out.add(attr.equals("visibility") ? new String[]{field, attr, m.group(1), null, m.group(2)}
                                   : new String[]{field, attr, m.group(1), m.group(2), null, attr.equals("onClick") ? m.group(3) : null});
            else if (attr.equals("onClick") && cast.matches()) out.add(new String[]{field, attr, cast.group(2), cast.group(3), cast.group(1)});
            else continue;
            e.removeAttributeNS(ANDROID, attr);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c) expressions(c, out);
    }

    /** Takes the {@code @BindingAdapter} functions of a Kotlin file (top-level, so in class FileNameKt). */
    static void adapters(java.nio.file.Path file) throws Exception {
        String text = Files.readString(file);
        // MULTILINE lets ^ match at any line start; without a package line the class name has no
        // package.
        var pkg = java.util.regex.Pattern.compile("^package\\s+([\\w.]+)", java.util.regex.Pattern.MULTILINE).matcher(text);
        // The annotation's arguments must contain no ')', and only whitespace may separate it from
        // fun.
        var m = java.util.regex.Pattern.compile("@BindingAdapter\\(([^)]*)\\)\\s*fun\\s+(\\w+)").matcher(text);
        // Top-level functions compile into a class named after the file, e.g. ViewBindings.kt in
        // package a.b gives a.b.ViewBindingsKt.
        String cls = (pkg.find() ? pkg.group(1) + "." : "") + file.getFileName().toString().replace(".kt", "Kt");
        while (m.find()) {
            List<String> names = new ArrayList<>();
            // Only quoted names made of word characters are taken, in the order written.
            var q = java.util.regex.Pattern.compile("\"(\\w+)\"").matcher(m.group(1));
            while (q.find()) names.add(q.group(1));
            List<String> key = new ArrayList<>(names);
            java.util.Collections.sort(key);
            names.add(0, cls + "." + m.group(2));
            // Example: @BindingAdapter("imageUrl", "error") fun loadImage gives the key
            // error,imageUrl and the value {cls.loadImage, imageUrl, error}.
            ADAPTERS.put(String.join(",", key), names.toArray(new String[0]));
        }
    }

    /** The Java expression of a bound value: the variable's field, or its property read. */
    static String value(String[] x) {
        String v = "m" + camel(x[2], true);
        if (x[3] == null) return v;
        // Null-guarded read: a property of the form isX is called as it is, any other through
        // getX. Example: user_info.name gives (mUserInfo == null ? null : mUserInfo.getName()).
        return "(" + v + " == null ? null : " + v + "." + (x[3].matches("is[A-Z].*") ? x[3] : "get" + camel(x[3], true)) + "())";
    }

    static void writePlainLayout(Document doc, Element top, Element root, File to) throws Exception {
        // the root element takes over the namespace declarations of <layout>
        var attrs = top.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            // Declarations that the root already has are kept; copying the rest lets prefixes such
            // as android: resolve once <layout> is dropped.
            if (a.getNodeName().startsWith("xmlns") && !root.hasAttribute(a.getNodeName()))
                root.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        to.getParentFile().mkdirs();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        // Only the root's subtree is written, so <layout> and <data> are left out.
        t.transform(new DOMSource(root), new StreamResult(to));
    }

    static String source(String layout, Binding b, Map<String, Binding> all) {
        Map<String, String[]> fields = new LinkedHashMap<>(); // field -> {type, id, kind}
        // Gathers the views that have ids, in document order.
        collect(b.root(), fields, all, true);
        String rootType = viewType(b.root(), all);
        // A merge root has no single view and an included root's type is a binding, so both fall
        // back to View and getRoot() is not overridden.
        if (rootType.equals("merge") || rootType.endsWith("Binding")) rootType = "android.view.View";
        StringBuilder s = new StringBuilder();
        s.append("package ").append(b.pkg()).append(";\n\n");
        s.append("/** Generated from res/layout/").append(layout).append(".xml. */\n");
        s.append("public class ").append(b.name()).append(" extends androidx.databinding.ViewDataBinding {\n");
        for (var e : fields.entrySet())
            s.append("  public final ").append(e.getValue()[0]).append(' ').append(e.getKey()).append(";\n");
        for (String[] v : b.variables())
            s.append("  protected ").append(v[1]).append(" m").append(camel(v[0], true)).append(";\n");
        s.append("\n  protected ").append(b.name()).append("(android.view.View root) {\n    super(root);\n");
        for (var e : fields.entrySet()) {
            String[] f = e.getValue();
            // Example: @+id/send_button gives the field sendButton, found by R.id.send_button.
            String find = "root.findViewById(" + APP + ".R.id." + f[1] + ")";
            // An include with a known binding is bound through that binding's bind() instead of
            // being cast.
            if (f[2].equals("include"))
                s.append("    ").append(e.getKey()).append(" = ").append(f[0]).append(".bind(").append(find).append(");\n");
            else
                s.append("    ").append(e.getKey()).append(" = (").append(f[0]).append(") ").append(find).append(";\n");
        }
        for (String[] x : b.expressions()) {
            String v = "m" + camel(x[2], true);
            // A null x[4] marks a plain click. The listener reads the field at click time, so it
            // calls whatever the setter last stored and does nothing while that is null; e.g. @{()
            // -> vm.share("link")} gives if (mVm != null) mVm.share("link");.
            if (x[1].equals("onClick") && x[4] == null)
                s.append("    ").append(x[0]).append(".setOnClickListener(v -> { if (").append(v)
                 .append(" != null) ").append(v).append('.').append(x[3]).append('(')
                 .append(x.length > 5 && x[5] != null ? '"' + x[5] + '"' : "").append("); });\n");
            else if (x[1].equals("onClick"))
                s.append("    ").append(x[0]).append(".setOnClickListener(v -> { if (").append(v).append(" instanceof ").append(x[4])
                 .append(") ((").append(x[4]).append(") ").append(v).append(").").append(x[3]).append("(); });\n");
            else if (x[1].equals("visibility"))
                s.append("    ").append(x[0]).append(".setVisibility(android.view.View.GONE);\n");
        }
        s.append("  }\n\n");
        // Groups the adapter entries by view, so that one adapter call receives all of a view's
        // bound attributes.
        Map<String, List<String[]>> bound = new LinkedHashMap<>(); // field -> its adapter attributes
        for (String[] x : b.expressions())
            if (x[1].equals("adapter")) bound.computeIfAbsent(x[0], k -> new ArrayList<>()).add(x);
        for (var e : bound.entrySet()) {
            List<String> key = new ArrayList<>();
            for (String[] x : e.getValue()) key.add(x[4]);
            java.util.Collections.sort(key);
            // The key is the sorted attribute names, keyed the same way as in adapters(); a
            // missing match stops generation, naming the layout and the field.
            String[] adapter = ADAPTERS.get(String.join(",", key));
            if (adapter == null) throw new IllegalStateException(layout + ": no @BindingAdapter for " + key + " on " + e.getKey());
            s.append("  private void bind").append(camel(e.getKey(), true)).append("() {\n    ").append(adapter[0]).append('(').append(e.getKey());
            // Values go in the adapter's declared order, not the layout's: with
            // loadImage("imageUrl", "error"), imageUrl's value is passed first whatever the
            // attribute order in the layout.
            for (int i = 1; i < adapter.length; i++)
                for (String[] x : e.getValue()) if (x[4].equals(adapter[i])) s.append(", ").append(value(x));
            s.append(");\n  }\n");
        }
        // A covariant override, so callers get the root's own view type.
        if (!rootType.equals("android.view.View"))
            s.append("  @Override public ").append(rootType).append(" getRoot() { return (").append(rootType).append(") super.getRoot(); }\n\n");
        for (String[] v : b.variables()) {
            String n = camel(v[0], true);
            s.append("  public void set").append(n).append("(").append(v[1]).append(" value) {\n    m").append(n).append(" = value;\n");
            // Reruns each adapter that any entry of this variable feeds, re-reading all its other
            // values too.
            for (var e : bound.entrySet())
                if (e.getValue().stream().anyMatch(x -> x[2].equals(v[0]))) s.append("    bind").append(camel(e.getKey(), true)).append("();\n");
            for (String[] x : b.expressions())
                if (x[1].equals("text") && x[2].equals(v[0])) {
                    // The text is read from the new value; a null value or a null property shows
                    // an empty string.
                    String read = x[3] == null ? "value" : "value." + (x[3].matches("is[A-Z].*") ? x[3] : "get" + camel(x[3], true)) + "()";
                    s.append("    ").append(x[0]).append(".setText(value == null ? \"\" : java.util.Objects.toString(").append(read).append(", \"\"));\n");
                } else if (x[1].equals("visibility") && x[2].equals(v[0]))
                    s.append("    ").append(x[0]).append(".setVisibility(value").append(x[4] == null ? "" : " instanceof " + x[4])
                     .append(" ? android.view.View.VISIBLE : android.view.View.GONE);\n");
            s.append("  }\n");
            s.append("  public ").append(v[1]).append(" get").append(n).append("() { return m").append(n).append("; }\n");
        }
        String res = APP + ".R.layout." + layout;
        s.append("  public static ").append(b.name()).append(" inflate(android.view.LayoutInflater inflater) {\n")
         .append("    return inflate(inflater, null, false);\n  }\n");
        s.append("  public static ").append(b.name()).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n");
        // A merge layout has no root of its own, so it must be inflated into a parent and bound to
        // that parent.
        if (b.root().getTagName().equals("merge")) {
            s.append("    if (parent == null) throw new NullPointerException(\"parent\");\n")
             .append("    inflater.inflate(").append(res).append(", parent, true);\n    return bind(parent);\n  }\n");
        } else {
            // Inflating with the parent but unattached gives the root the parent's layout params;
            // it is added only when asked.
            s.append("    android.view.View root = inflater.inflate(").append(res).append(", parent, false);\n")
             .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n");
        }
        // Reuses a binding of this class already held in the root's R.id.dataBinding tag, else
        // builds a new one.
        s.append("  public static ").append(b.name()).append(" bind(android.view.View root) {\n")
         .append("    Object existing = root.getTag(").append(APP).append(".R.id.dataBinding);\n")
         .append("    if (existing instanceof ").append(b.name()).append(") return (").append(b.name()).append(") existing;\n")
         .append("    return new ").append(b.name()).append("(root);\n  }\n}\n");
        return s.toString();
    }

    static void collect(Element e, Map<String, String[]> fields, Map<String, Binding> all, boolean isRoot) {
        String id = e.getAttributeNS(ANDROID, "id");
        // Only these two id forms make fields; elements with any other id are skipped here.
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            String field = camel(name, false);
            // An include counts as a binding only when its layout was parsed; otherwise it becomes
            // a plain View field.
            boolean include = e.getTagName().equals("include") && viewType(e, all).endsWith("Binding");
            // On a repeated id the first element keeps the field, with its type and kind.
            if (!fields.containsKey(field))
                fields.put(field, new String[]{viewType(e, all), name, include ? "include" : "view"});
        }
        // An include's contents belong to its own binding, so no fields are taken from inside it.
        if (e.getTagName().equals("include")) return;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c) collect(c, fields, all, false);
    }

    static String viewType(Element e, Map<String, Binding> all) {
        String tag = e.getTagName();
        switch (tag) {
            case "include": {
                String l = e.getAttribute("layout");
                // e.g. layout="@layout/row_header" looks up the binding of row_header.
                Binding inc = all.get(l.substring(l.indexOf('/') + 1));
                return inc != null ? inc.fqn() : "android.view.View";
            }
            case "merge": return "merge";
            // A <view> element names its class in the class attribute.
            case "view": return e.getAttribute("class");
            case "fragment": case "FragmentContainerView": return "android.view.View";
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": case "ViewGroup":
                return "android.view." + tag;
            case "WebView": return "android.webkit." + tag;
        }
        // A dotted tag is already a full name; any other bare tag is taken from android.widget.
        return tag.contains(".") ? tag : "android.widget." + tag;
    }

    /**
     * Underscores are dropped and capitalize the next character, and upper also capitalizes the
     * first. Example: item_list_row gives ItemListRow with upper and itemListRow without; a
     * trailing underscore simply disappears.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }
}
