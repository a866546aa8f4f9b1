/*
 * Checks AppJunk against files written under Robolectric's external storage directory. setUp
 * builds one AppJunk whose item list pairs four sub-paths with name patterns under
 * Tencent/MicroMsg, and writes eight files of distinct sizes. The tests check how the items are
 * grouped and which files the Path and File checks collect, with their total size.
 */
package com.dalrevex.clearmaster.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AppJunkTest {

    private File storage;
    private AppJunk junk;

    @Before
    public void setUp() throws IOException {
        storage = Environment.getExternalStorageDirectory();
        junk = new AppJunk(1, 2, new String[]{"Tencent/MicroMsg"}, new AppJunk.JunkItemList()
                .put("cache", "*.tmp", "cache")
                .put("temp", "*.tmp", "temp")
                .put("*", "*.log", "logs")
                .put("cache", "a.*", "a files"), 2);
        // Matched: the first four; a.tmp by two patterns.
        write("Tencent/MicroMsg/cache/a.tmp", 1);
        write("Tencent/MicroMsg/temp/b.tmp", 20);
        // Expected to match even though the first letter of the app directory is lower case.
        write("tencent/MicroMsg/cache/c.tmp", 300);
        // Each matched file fills its own decimal digit, so 4321 = 1 + 20 + 300 + 4000 shows
        // exactly which files were counted; counting a.tmp twice would give 4322.
        write("Tencent/MicroMsg/x.log", 4000);
        // "xlog" has no dot, so "*.log" must not take it.
        write("Tencent/MicroMsg/xlog", 5);
        // The nested d.tmp, the .txt file and the file outside the app path are all expected to be
        // left out.
        write("Tencent/MicroMsg/cache/sub/d.tmp", 6);
        write("Tencent/MicroMsg/cache/e.txt", 7);
        write("Other/cache/f.tmp", 8);
    }

    @Test
    public void itemsSharingAFilterAreMergedIntoOneGlobGroup() {
        List<AppJunk.JunkItem> items = junk.getItems();
        // Four puts become three items: the two "*.tmp" entries share a filter and are folded into
        // one.
        assertEquals(3, items.size());
        for (AppJunk.JunkItem item : items) {
            if (item.getFilter().equals("*.tmp")) {
                // The merged path is a glob alternation, which GlobUtils turns into
                // (?:cache|temp).
                assertEquals("{cache,temp}", item.getPath());
            }
        }
    }

    @Test
    public void pathAndFileChecksCollectTheSameFilesOnceWithTheirSize() throws IOException {
        Set<String> expected = new HashSet<>(Arrays.asList("a.tmp", "b.tmp", "c.tmp", "x.log"));
        for (Path path : files()) {
            // The Path and File overloads run over the same tree and must collect the same set and
            // size.
            junk.check(path);
        }
        assertCollected(expected, 4321);

        // Clearing must empty the list and reset the size to zero before the second pass.
        junk.clearJunkList();
        assertCollected(new HashSet<>(), 0);

        for (Path path : files()) {
            junk.check(path.toFile());
        }
        assertCollected(expected, 4321);
    }

    private void assertCollected(Set<String> names, long size) {
        // Checking the count as well as the name set catches a file collected twice, which the set
        // alone would hide.
        assertEquals(names.size(), junk.junkFiles.size());
        assertEquals(names, junk.junkFiles.stream().map(File::getName).collect(Collectors.toSet()));
        assertEquals(size, junk.getJunkSize());
    }

    private List<Path> files() throws IOException {
        try (Stream<Path> walk = Files.walk(storage.toPath())) {
            // Only regular files are passed on; try-with-resources closes the walk and releases
            // its directory handles.
            return walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }

    private void write(String name, int size) throws IOException {
        File file = new File(storage, name);
        // Parent directories are made as needed, and setup fails if they cannot be made.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        // The files hold only zero bytes; only their length matters.
        Files.write(file.toPath(), new byte[size]);
    }
}
