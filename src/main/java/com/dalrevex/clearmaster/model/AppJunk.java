/*
 * Describes one junk category: a set of folders relative to external storage and a list of
 * path/filter pairs, from which glob matchers are built and cached on first use. During a scan the
 * caller passes each file to check, which tests it against the matchers. On the first hit, check
 * adds the file's length to junkSize and appends the file to junkFiles. JunkItemList collects the
 * pairs and merges those sharing a filter into one brace-alternation glob before matchers are
 * built. equals and hashCode cover the scan result as well as the definition, so both change as
 * files are added.
 */
package com.dalrevex.clearmaster.model;

import android.os.Environment;
import android.text.TextUtils;

import com.dalrevex.clearmaster.utils.GlobUtils;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppJunk {
    public transient boolean isDeep;
    private List<Matcher> mNameMatchers;
    private List<PathMatcher> mPathMatchers;
    public transient boolean isChecked;
    public int title;
    public int description;
    public String[] root;
    public JunkItemList items;
    public int cleanType;
    public List<File> junkFiles;
    public long junkSize;
    public int icon;
    public transient boolean isTop;
    public transient boolean isNormalBottom;
    public transient boolean isListBottom;
    public transient boolean isLast;

    public boolean isCheckedForManaul = false;
    private static final String TAG = AppJunk.class.getSimpleName();

    public AppJunk(int title, int description, String[] root, JunkItemList items, int cleanType) {
        this.junkFiles = new ArrayList<>();
        this.title = title;
        this.description = description;
        this.root = root;
        this.items = items;
        this.cleanType = cleanType;
        isChecked = false;
        // Clean type 1 is the only value treated as not deep; every other value sets isDeep.
        isDeep = cleanType != 1;
    }

    public AppJunk(int title
            , int description
            , String[] root
            , JunkItemList items
            , int cleanType
            , int icon) {
        this.junkFiles = new ArrayList<>();
        this.title = title;
        this.description = description;
        this.root = root;
        this.items = items;
        this.cleanType = cleanType;
        this.icon = icon;
        isChecked = false;
        isDeep = cleanType != 1;
    }


    public List<JunkItem> getItems() {
        return items.getMergedItems();
    }

    public void clearJunkList() {
        // Resets only the scan result; the cached matchers remain, so a new scan reuses them.
        junkFiles.clear();
        junkSize = 0;
    }

    public List<PathMatcher> getPathMatcher() {
        // Matchers are built once and cached, so later changes to root or items are not reflected.
        // There is one matcher per root and merged item, plus a second one per item for each root
        // containing the capitalized folder word, rewritten in lowercase so both spellings match.
        if (mPathMatchers == null) {
            mPathMatchers = new ArrayList<>();

            for (int i = 0; i < root.length; i++) {
                File newTencentRoot = null;
                if (root != null && root[i].contains("Tencent")) {
                    newTencentRoot = new File(Environment.getExternalStorageDirectory()
                            , root[i].replace("Tencent", "tencent"));
                }
                File fileRoot = new File(Environment.getExternalStorageDirectory(), root[i]);

                for (JunkItem item : getItems()) {
                    String globString = "glob:" + fileRoot.getPath() + "/";
                    if (item.getPath().equals("*") || TextUtils.isEmpty(item.getPath())) {
                        globString += item.getFilter();
                    } else {
                        globString += item.getPath() + "/" + item.getFilter();
                    }
                    PathMatcher pathMatcher = FileSystems.getDefault().getPathMatcher(globString);
                    mPathMatchers.add(pathMatcher);

                    if (newTencentRoot != null) {
                        String globString2 = "glob:" + newTencentRoot.getPath() + "/";
                        if (item.getPath().equals("*") || TextUtils.isEmpty(item.getPath())) {
                            globString2 += item.getFilter();
                        } else {
                            globString2 += item.getPath() + "/" + item.getFilter();
                        }
                        PathMatcher newTencentPathMatcher = FileSystems.getDefault().getPathMatcher(globString2);
                        mPathMatchers.add(newTencentPathMatcher);
                    }
                }
            }
        }
        return mPathMatchers;
    }

    /**
     * Same caching and the same Tencent duplication as getPathMatcher, but the strings are passed
     * through GlobUtils.toRegex and compiled as regexes.
     */
    public List<Matcher> getNameMatcher() {
        // Each Matcher starts on empty input and is reset to a file path in check(File), so the
        // cached matchers are shared mutable state and one instance must not be checked from two
        // threads at once.
        if (mNameMatchers == null) {
            mNameMatchers = new ArrayList<>();

            for (int i = 0; i < root.length; i++) {
                File newTencentRoot = null;
                if (root != null && root[i].contains("Tencent")) {
                    newTencentRoot = new File(Environment.getExternalStorageDirectory()
                            , root[i].replace("Tencent", "tencent"));
                }
                File fileRoot = new File(Environment.getExternalStorageDirectory(), root[i]);

                for (JunkItem item : getItems()) {
                    String nameString = fileRoot.getPath() + "/";
                    if (item.getPath().equals("*") || TextUtils.isEmpty(item.getPath())) {
                        nameString += item.getFilter();
                    } else {
                        nameString += item.getPath() + "/" + item.getFilter();
                    }
                    Matcher nameMatcher = Pattern.compile(GlobUtils.toRegex(nameString)).matcher("");
                    mNameMatchers.add(nameMatcher);

                    if (newTencentRoot != null) {
                        String nameString2 = newTencentRoot.getPath() + "/";
                        if (item.getPath().equals("*") || TextUtils.isEmpty(item.getPath())) {
                            nameString2 += item.getFilter();
                        } else {
                            nameString2 += item.getPath() + "/" + item.getFilter();
                        }
                        Matcher newTencentNameMatcher = Pattern.compile(GlobUtils.toRegex(nameString2)).matcher("");
                        mNameMatchers.add(newTencentNameMatcher);
                    }
                }
            }
        }
        return mNameMatchers;
    }

    public void check(Path file) {
        for (PathMatcher matcher : getPathMatcher()) {
            // The try sits inside the loop, so a matcher that throws is logged and the next one is
            // still tried. The break stops at the first hit, so one call counts a file at most
            // once. Files already seen are not tracked, so checking the same path twice adds it
            // and its size twice.
            try {
                if (matcher.matches(file)) {
                    addJunkSize(file.toFile().length());
                    junk(file.toFile());
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void check(File file) {
        for (Matcher matcher : getNameMatcher()) {
            try {
                // The whole absolute path is matched against the regex form of each glob, not just
                // the file name.
                if (matcher.reset(file.getAbsolutePath()).matches()) {
                    addJunkSize(file.length());
                    junk(file);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void junk(File file) {
        junkFiles.add(file);
    }

    public void junk(Collection<File> files) {
        // Adds files without touching junkSize, so junkSize only grows if addJunkSize is also
        // called.
        junkFiles.addAll(files);
    }

    public void addJunkSize(long junkSize) {
        this.junkSize += junkSize;
    }

    public long getJunkSize() {
        return this.junkSize;
    }


    @Override
    public boolean equals(Object o) {
        // Compares title, description, cleanType, root contents, items, junkSize and junkFiles,
        // and ignores icon, the flags and the cached matchers. Because junkSize and junkFiles
        // change during a scan, an instance held in a hash set or used as a map key is then filed
        // under an outdated hash.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppJunk appJunk = (AppJunk) o;

        if (title != appJunk.title) return false;
        if (description != appJunk.description) return false;
        if (cleanType != appJunk.cleanType) return false;
        if (junkSize != appJunk.junkSize) return false;
        if (!Arrays.equals(root, appJunk.root)) return false;
        if (items != null ? !items.equals(appJunk.items) : appJunk.items != null) return false;
        return junkFiles != null ? junkFiles.equals(appJunk.junkFiles) : appJunk.junkFiles == null;

    }

    @Override
    public int hashCode() {
        int result = title;
        result = 31 * result + description;
        result = 31 * result + Arrays.hashCode(root);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        result = 31 * result + cleanType;
        // Folds the high 32 bits of junkSize into the low ones before the cast, so sizes that
        // differ only in the high half still change the hash.
        result = 31 * result + (int) (junkSize ^ (junkSize >>> 32));
        result = 31 * result + (junkFiles != null ? junkFiles.hashCode() : 0);
        return result;
    }

    public static final class JunkItem {
        /**
         * path may be a single folder, '*', empty, or a '{a,b}' alternation after merging; filter
         * is the glob pattern for file names inside it.
         */
        String path;
        String filter;
        String description;

        JunkItem(String path, String filter, String description) {
            this.path = path;
            this.filter = filter;
            this.description = description;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public static final class JunkItemList {
        List<JunkItem> mItems = new ArrayList<>();
        List<JunkItem> mMergeItems = new ArrayList<>();

        List<JunkItem> getItems() {
            return mItems;
        }

        List<JunkItem> getMergedItems() {
            // Merging runs only while mMergeItems is empty. Once it holds entries, later put calls
            // are ignored, but if mItems was empty at the first call the merge runs again next
            // time. Paths are grouped by filter in a HashMap, so the merged order is not fixed.
            if (mMergeItems.size() == 0) {
                Map<String, List<String>> pathsByFilter = new HashMap<>();

                for (JunkItem item : mItems) {
                    if (!pathsByFilter.containsKey(item.filter)) {
                        pathsByFilter.put(item.filter, new ArrayList<String>());
                    }
                    pathsByFilter.get(item.filter).add(item.path);
                }

                for (Map.Entry<String, List<String>> entry : pathsByFilter.entrySet()) {
                    StringBuilder builder = new StringBuilder();
                    // One path is kept as it is, and more paths become a glob alternation. For
                    // example, put('cache','*.log') and put('temp','*.log') merge into path
                    // '{cache,temp}' with filter '*.log'. A '*' path merged with others lands
                    // inside the braces, so the '*' special case in the matcher builders applies
                    // only when '*' is alone for its filter.
                    if (entry.getValue().size() == 1) {
                        builder.append(entry.getValue().get(0));
                    } else if (entry.getValue().size() > 1) {
                        builder.append("{")
                                .append(entry.getValue().get(0));
                        for (int j = 1; j < entry.getValue().size(); j++) {
                            builder.append(",")
                                    .append(entry.getValue().get(j));
                        }
                        builder.append("}");
                    }
                    // The merged item's description is empty; per-item descriptions are not
                    // carried over.
                    JunkItem mergedItem = new JunkItem(builder.toString(), entry.getKey(), "");
                    mMergeItems.add(mergedItem);
                }
            }
            return mMergeItems;
        }

        /**
         * Returns this so a category's pairs can be chained in one expression.
         */
        public JunkItemList put(String path, String filter, String description) {
            JunkItem item = new JunkItem(path, filter, description);
            mItems.add(item);
            return this;
        }
    }
}
