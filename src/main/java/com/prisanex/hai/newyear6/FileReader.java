package com.prisanex.hai.newyear6;

import android.content.Context;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;

// An asset of the app, read through the given Context's AssetManager. FileHandle asks read() for
// the bytes and, for an asset, for the length too.
public class FileReader extends FileHandle {
    private final Context context;

    public FileReader(String path, Context context, int code) {
        super(path, Files.FileType.Internal);
        this.context = context;
    }

    @Override
    public InputStream read() {
        try {
            return context.getAssets().open(path());
        } catch (IOException e) {
            throw new GdxRuntimeException("Error reading file: " + path(), e);
        }
    }
}
