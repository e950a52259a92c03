package com.zenridor.videosfplayer.data;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A folder of the video list: its name, a file found in it and its path.
 */
public class Directory {
    private final String dirName;
    private final File file;
    private final String path;

    public Directory(String dirName, File file, String path) {
        this.dirName = dirName;
        this.file = file;
        this.path = path;
    }

    public String getDirName() {
        return dirName;
    }

    public String getPath() {
        return path;
    }

    /**
     * What the folder holds; empty when path is not a readable folder.
     */
    public List<File> getFiles() {
        File[] files = new File(path).listFiles();
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Directory && Objects.equals(path, ((Directory) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
