/*
 * Hides files by moving them into a hidden .ksbox location and overwriting only their first block.
 * Up to BLOCK_SIZE bytes of the head are XOR-masked into a sibling "_e" file, and a text header is
 * written over the start of the file: the magic, a key, a type digit, a mode digit, a digest of
 * the masked head, then a digest of that prefix. A database row, chosen by the instance field
 * mode, links source path, size, destination and header digest. Restoring checks the header
 * against "_e", writes the unmasked head back, trims small files and moves the file home. Suffixes
 * "_ee"/"_ed" hold zip archives and ".plock" keeps a header while a file is temporarily readable.
 * Call setMode before the save methods, since record writes and rollbacks read it.
 */
package com.drarivik.mPrivacy.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.mPrivacy.util.PasswordUtils;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.util.ZipHelper;
import com.drarivik.mPrivacy.database.FileTable;
import com.drarivik.mPrivacy.database.FolderTable;
import com.drarivik.mPrivacy.database.ImageDao;
import com.drarivik.mPrivacy.database.RecordStore;
import com.drarivik.mPrivacy.database.VideoDatabase;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Instances carry only the mode and retry counter; baseDirectory and every file helper are static,
 * so all instances share the same base directory.
 */
public final class EncryptedFileCache {
    /**
     * Length of the head masked into "_e" and of the header block written over it; sizes at or
     * below it take the small-file path chosen by sizeClass.
     */
    private static final int BLOCK_SIZE = 1024;
    /**
     * HEADER_LENGTH equals HASH_OFFSET plus HASH_LENGTH. The offsets assume a 12-character prefix
     * (4 magic, 4 key, one type digit, one mode digit, two zeros), followed by a 40-character
     * digest from hexEncode. A prefix digest starts right after offset 52. A mode or type of two
     * digits would shift every later field.
     */
    private static final int HEADER_LENGTH = 52;
    /**
     * Shortest block hasMagicHeader accepts; anything under 60 bytes is rejected before the magic
     * is read.
     */
    private static final int MIN_FILE_LENGTH = 60;
    private static final int HASH_OFFSET = 12;
    public static final int HASH_LENGTH = 40;
    private int retryCount = 0;
    /**
     * Filled lazily from StorageUtils.getMountPoint by resolveCachePath and resolveDirectory, then
     * reused by every later call.
     */
    private static String baseDirectory = null;
    private static final int STORE_NONE = 0;
    private static final int STORE_FILE = 1;
    private static final int STORE_ENCRYPTED = 3;
    private static final int STORE_MAPPED = 4;
    private static final int STORE_LEGACY = 5;
    private static final int STORE_COMPRESSED = 6;
    private static final int STORE_SECURE = 7;
    private static final int STORE_CUSTOM = 8;
    
    private static final int FLAG_COPY = 1;
    private static final int FLAG_MOVE = 2;
    private static final int FLAG_SYNC = 4;
    private static final int DEFAULT_CHUNK_SIZE = 4096;
    private static int chunkSize = 4096;
    /**
     * Evaluated once at class load from the external storage root; the cache directory for paths
     * outside baseDirectory.
     */
    private static final String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ksbox/";
    public static final String MAGIC = "KBOX";
    /**
     * Picks the record table in storeByMode, deleteByMode and the rollback in saveWithBitmap: 1
     * file, 2 folder, 3 image, 4 video. Any other value writes no record, so storeByMode returns
     * -1 and the saves that check it fail. It is also the mode digit of the header.
     */
    private int mode = 0;

    FileHeader tracker = new FileHeader();
    ByteCodec codec = new ByteCodec();

    private static String resolveDefaultPath(File file)
    {
          return DEFAULT_DIR + ByteCodec.encode(file.getAbsolutePath());
    }
    private static String resolveBasePath(File f)
    {
        // Same mapping as the in-base branch of resolveCachePath, but it neither initialises
        // baseDirectory nor creates the directory.
        String str = baseDirectory + "/.ksbox/";
        return str + ByteCodec.encode(f.getAbsolutePath());
    }
    public static String resolveCachePath(String path)
    {
        // Lazy initialisation of the shared base directory on first use.
        if ((baseDirectory == "") || (baseDirectory == null)) {
            baseDirectory = StorageUtils.getMountPoint();
        }
        File file   = new File(path);
        if ((baseDirectory != null) && (!baseDirectory.equals(""))) {
            
            // The .ksbox directory is created on demand. Example: with base "/mnt/sd", the path
            // "/mnt/sd/a.jpg" maps to "/mnt/sd/.ksbox/" plus the encoded absolute path. Paths not
            // containing the base fall through to DEFAULT_DIR.
            File boxDir = new File(baseDirectory + "/.ksbox");
            if (!boxDir.exists())
                boxDir.mkdir();
            if (path.contains(baseDirectory)) {
                String str = baseDirectory + "/.ksbox/";
                return str + ByteCodec.encode(file.getAbsolutePath());
            } 
            
        }
        return resolveDefaultPath(file);
    }
    
    
  
    /**
     * Only shrinks: a limit at or above the current length leaves the file alone. I/O errors are
     * printed and swallowed.
     */
    private static void truncateFile(String filename, int limit) {
        RandomAccessFile stream = null;
        try {
            stream = new RandomAccessFile(filename, "rw");
            if (limit < stream.length()) {
                stream.setLength(limit);
            }
            stream.close();
        } catch (IOException ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
            ex.printStackTrace();
        }
    }

    /**
     * Writes from offset 0 without truncating, so bytes past contents.length survive. This lets
     * the scheme replace only the head of a large file; a shorter file is extended. Returns false
     * on IOException.
     */
    private static boolean writeFile(String path, byte[] contents) {
        RandomAccessFile stream = null;
        try {
            stream = new RandomAccessFile(path, "rw");
            stream.seek(0L);
            stream.write(contents, 0, contents.length);
            stream.close();
            return true;
        } catch (IOException ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The limit is clamped to the file length: a 300-byte file read with limit 1024 yields a
     * 300-byte array. Returns null when the file is missing or an I/O error occurs.
     */
    private static byte[] readFile(String filePath, int limit) {
        RandomAccessFile stream = null;
        try {
            File file = new File(filePath);
            if (file.exists()){
                if(limit>(int)file.length()){
                    limit = (int)file.length();
                }
                stream = new RandomAccessFile(filePath, "rw");
                stream.seek(0L);
                byte[] data = new byte[limit];
                stream.read(data, 0, limit);
                stream.close();
                return data;
            }
        } catch (IOException ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
            ex.printStackTrace();
        }
        return null;
    }
    // overwrites the start of the file with the header block
    private byte[] writeWithHeader(String path, byte[] contents) {
        // The header text is copied into a zeroed 1024-byte block, so the whole first block is
        // replaced and the tail is zero padding. A file shorter than a block grows to 1024 bytes.
        // The returned block is what callers hex-digest for the database row. It is null only for
        // a null path.
        byte[] header; 
        if (path != null) {
            String headerString = buildHeader("1234", 2, contents);
            header = new byte[BLOCK_SIZE];
            
            System.arraycopy(headerString.getBytes(), 0, header, 0, headerString.length());
            writeFile(path, header);
        } else
            header = null;
        return header;
    }
    //check file sum
    private static byte[] verifyFile(String path) throws IOException {
        // Opening read-only throws when the file is missing. A file shorter than a block leaves
        // the rest of the buffer zero.
        RandomAccessFile f = new RandomAccessFile(path, "r");
        byte[] encrypted = new byte[BLOCK_SIZE];
        f.seek(0L);
        f.read(encrypted, 0, BLOCK_SIZE);
        f.close();

        boolean verified = false;
        // The block is returned only if the magic matches, the prefix digest after offset 52
        // matches the first 52 bytes, and the 40 characters at offset 12 equal hexEncode of the
        // whole "_e" file. A missing "_e" fails too.
        if (path != null && hasMagicHeader(encrypted) == true) {

            byte[] beforemd5 = new byte[HEADER_LENGTH];
            System.arraycopy(encrypted, 0, beforemd5, 0, HEADER_LENGTH);
            String md5After = ByteCodec.encode(ByteCodec
                    .encode(beforemd5));
            if (encrypted.length >= md5After.length() + HEADER_LENGTH) {
                byte[] encryptMd = new byte[md5After.length()];
                System.arraycopy(encrypted, HEADER_LENGTH, encryptMd, 0,
                        md5After.length());
                if (!Arrays.equals(encryptMd, md5After.getBytes()))
                    return null;
            }
              
            byte header[] = new byte[HASH_LENGTH];
            if(encrypted.length>=(HEADER_LENGTH)){
                System.arraycopy(encrypted, HASH_OFFSET, header, 0, HASH_LENGTH);
            }
            StringBuilder targetFile = new StringBuilder();
            targetFile.append(path).append("_e");
            File tempFile = new File(targetFile.toString());
            if (tempFile.exists() && Arrays.equals(ByteCodec.hexEncode(readFile(targetFile.toString(),(int) tempFile.length())).getBytes(), header))
                verified = true;
            else
                verified = false;
        }
        return verified ? encrypted : null;
    }

    /**
     * The head copy always lives beside its file as path + "_e"; this suffix is how every reader
     * finds it.
     */
    private static boolean writeChecksumFile(String path, byte[] data) {
        try {
            return writeFile(new StringBuilder(path).append("_e").toString(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the entire "_e" file, or null when it does not exist or cannot be read.
     */
    private static byte[] readChecksumFile(String basePath) {
        try {
            StringBuilder encPath = new StringBuilder(basePath);
            encPath.append("_e");
            File encFile = new File(encPath.toString());
            if (encFile.exists()) {
                return readFile(encPath.toString(), (int) encFile.length());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
            return null;
    }

    /**
     * Masks in place and returns the same array. Applying it twice restores the input (0x00
     * becomes 0x6b and back), so the mask, unmask and transformByMode modes 0 and 1 are all this
     * one operation.
     */
    public static byte[] xorBytes(byte[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            data[i] ^= 0x6b;//'k'
        }
        return data;
    }
    
    private static byte[]reverseXor(byte[] data){
        return xorBytes(data);
    }
    private static boolean canMoveFile(String src,String dest)
    {
        // Returns false whatever the paths are; the existence checks do not affect the result, and
        // canCopyFile below behaves the same.
        File srcFile = new File(src);
        if (srcFile.exists())
        {
            File destFile = new File(dest);
            destFile.exists();
        }
        return false;
    }
    private static boolean canCopyFile(String src,String dest)
    {
        File srcFile = new File(src);
        if (srcFile.exists())
        {
            File destFile = new File(dest);
            destFile.exists();
        }
        return false;
    }
    
    private static boolean isSupported()
    {
        // Constant false, as is isLegacyMode.
        return false;
    }

    private static boolean isLegacyMode()
    {
        return false;
    }
  
    private static byte[] applyCipher(byte[]data, boolean encrypt)
    {
        // Null passes through unchanged; true means whole-buffer encryption by StorageUtils, false
        // means decryption.
        if (data == null) {
            return data;
        }
        if (true == encrypt)
            return StorageUtils.encryptBytes(data);
        return StorageUtils.decryptBytes(data);
    }
    private static boolean copyOrMoveFile(String srcPath, String destPath, boolean encrypt){
        boolean flag = false;
        // Returns false when either path is null, the source is missing or the destination already
        // exists; otherwise it returns the result of the whole-file encrypt or decrypt.
        if ((srcPath != null) && (destPath != null)) {
            File srcFile = new File(srcPath);
            if (!srcFile.exists()) return false;
            File destFile = new File(destPath);
            if (true != destFile.exists())
                if (encrypt == true){
                    flag = StorageUtils.encryptFile(srcFile, destFile);
                } else {
                    flag = StorageUtils.decryptFile(srcFile, destFile);
                }
                
        }
        return flag;
    }
    private static boolean copyOrMove(File srcFile ,File destFile,boolean encrypt){
        // Performs no existence checks; moveByMode makes them before calling.
        if (encrypt == true){
            return StorageUtils.encryptFile(srcFile , destFile);
        } else {
            return StorageUtils.decryptFile(srcFile , destFile);
        }
    }
    private static byte[] maskBytes(byte[]data)
    {
        return xorBytes(data);
    }
    private static String defaultKey()
    {
        return "1234";
    }

    // header layout: magic, key, type, mode, two zero digits, hex digest of the data, then a digest of all that
    private String buildHeader(String key, int type, byte[] data) {
        // Example: with key "1234", type 2 and mode 0, the prefix is "KBOX", "1234", "2", "0",
        // "0", "0", which is 12 characters. The digest of the data follows, then a double encode
        // of those 52 characters, which verifyFile recomputes.
        StringBuilder header = new StringBuilder();
        header.append(MAGIC);
        header.append(key);
        header.append(type);
        header.append(mode);
        header.append(0);
        header.append(0);
        header.append(ByteCodec.hexEncode(data));
        return header.append(ByteCodec.encode(ByteCodec.encode(header.toString().getBytes()))).toString();
    }

    private String buildDefaultHeader(int type, byte[]data)
    {
        return buildHeader("1234", type, data);
    }

    // masks the first block of the source, keeps it in the _e file of the target and writes the header in its place
    private byte[] loadAndCheck(String srcPath, String destPath) {
        // The head copy goes to "_e" before the header overwrites the source, so the original
        // bytes are saved first. If that write fails, the source is untouched and null is
        // returned. xorBytes masks the read array in place, so head and masked are the same array.
        byte[] head = readFile(srcPath, BLOCK_SIZE);
        byte[] masked = head == null ? null : xorBytes(head);
        if (masked == null)
            return null;
        if (!writeChecksumFile(destPath, masked))
            return null;
        return writeWithHeader(srcPath, masked);
    }

    private int storeAndMove(String srcPath, long size, String destPath) {
        // Returns 1 on every path, even when nothing was read, recorded or moved.
        byte[] stored = loadAndCheck(srcPath, destPath);
        if (stored != null) {
            String digest = ByteCodec.hexEncode(stored);
            if (digest != null) {
                storeByMode(srcPath, size, destPath, digest);
                moveFile(srcPath, destPath);
            }
        }
        return 1;
    }
  
    private static byte[]unmaskBytes(byte[]data)
    {
        return xorBytes(data);
    }
    private static void deleteRecursive(String path) {
        // Deletes depth-first, children before the directory. When listFiles gives null, the
        // directory is kept. A missing path does nothing.
        File node = new File(path);
        if (node.exists()) {
            if (node.isDirectory()) {
                File[] children = node.listFiles();
                if (children == null)
                    return;
                
                for (int i = 0, n = children.length; i < n; i++) {
                    deleteRecursive(children[i].getAbsolutePath());
                }
            }
                
            node.delete();
        }
    }
    private static void deleteQuietly(String path) {
        StorageFileUtils.deleteRecursive(path);
    }

    public static byte[] readDecoded(String basePath) {
        try {
            // After verification, returns the unmasked original head from "_e" without changing
            // any file. Returns null when verification fails, "_e" is unreadable or the file is
            // missing.
            byte[] body = verifyFile(basePath);
            if (body == null)
                return null;

            byte[] content = readChecksumFile(basePath);
            if (content != null) {
                return xorBytes(content);
            }
          
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
        return null;
    }

    private static void writeBackup(String originalPath, byte[] payload) {
        // Stores payload beside originalPath with the ".plock" suffix that restoreBackupFile
        // reads; does nothing for null arguments.
        if (originalPath == null)
            return;
        if (payload == null)
            return;
        writeFile(originalPath + ".plock", payload);
    }

    private static void restoreFromLock(String targetPath) {
        if (targetPath == null)
            return;
        
        // targetPath must contain a dot. The name before the last dot gives both the ".plock" stem
        // and the move target: "/x/y.jpg" uses "/x/y.plock", gets the header back and is moved to
        // "/x/y". The lock is deleted only when the move succeeds.
        String lockTarget = targetPath.substring(0, targetPath.lastIndexOf("."));
        StringBuilder lockPath = new StringBuilder();
        lockPath.append(lockTarget).append(".plock");
        File lockFile = new File(lockPath.toString());
        if (!lockFile.exists())
            return;

        writeFile(targetPath, readFile(lockPath.toString(),(int) lockFile.length()));
        if (moveFile(targetPath, lockTarget) != 0) {
            StorageFileUtils.deleteRecursive(lockPath.toString());
            Log.i("----------------------------->", "retore is sucess");
        }
    }

    private static byte[] loadAndCache(String basePath) {
        // Makes a hidden file readable in place. The unmasked head overwrites the header, and the
        // header block is kept at basePath + ".plock" so restoreBackupFile can write it back. "_e"
        // stays. Returns the plain head, or null.
        byte[] payload = null;
        if (basePath == null)
            return payload;
        
        try {
            byte[] header = verifyFile(basePath);
            if (header == null)
                return null;
            byte[] ciphered = readChecksumFile(basePath);
            if(ciphered!=null){
                byte[] plain = xorBytes(ciphered);
                if(plain!=null){
                       writeFile(basePath, plain); 
                       if(basePath!= null && header !=null){
                           writeFile(basePath + ".plock", header);
                       }
                }
                payload = plain;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return payload;
    }

    public static void restoreBackupFile(String sourcePath) {
        if (sourcePath == null)
            return;
        
        // the extension is taken from the file name only; without one the path is the target itself
        int dot = sourcePath.lastIndexOf(".");
        // Example: "/x/y.jpg" gives target "/x/y" and backup "/x/y.plock". For "/x.d/y" the only
        // dot lies before the last slash, so the target is the path itself.
        String targetPath = dot > sourcePath.lastIndexOf("/") ? sourcePath.substring(0, dot) : sourcePath;
        StringBuilder backupPath = new StringBuilder();
        backupPath.append(targetPath).append(".plock");
        File file = new File(backupPath.toString());
        if (!file.exists())
            return;

        // The saved header goes back over the start of sourcePath. When target and source are the
        // same, no move is needed and the lock is removed at once.
        writeFile(sourcePath, readFile(backupPath.toString(),(int) file.length()));
        
        if (targetPath.equals(sourcePath) || moveFile(sourcePath, targetPath) != 0) {
            StorageFileUtils.deleteRecursive(backupPath.toString());
            Log.i("----------------------------->", "retore is sucess");
        }
    }
    public static String buildExtendedPath(String source,String destination){
        String temPath = null;
        if(source == null  || destination == null)
            return temPath;
        String name = new File(source).getName();
        // Example: source "/a/b.jpg" and destination "/h/k" give "/h/k.jpg". The destination is
        // unmasked in place, with its header in "/h/k.plock", then renamed to carry the extension.
        // The path is returned even if the move failed.
        String extension = name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
       
        StringBuilder dest = new StringBuilder();
         dest.append(destination).append(extension);

        EncryptedFileCache.loadAndCache(destination);
        EncryptedFileCache.moveFile(destination, dest.toString());
       
        temPath = dest.toString();
        return temPath;
    }
    private  static String buildExtendedPathAndMove(String source,String destination){
        String temPath = null;
        if(source == null  || destination == null)
            return temPath;
        // Undoes buildExtendedPath. "/h/k.jpg" is moved back to "/h/k", and restoreBackupFile on
        // that extension-less path finds "/h/k.plock". source must contain a dot.
        String extension = source.substring(source.lastIndexOf("."), source.length());
      
        StringBuilder dest = new StringBuilder();
        dest.append(destination).append(extension);

        EncryptedFileCache.moveFile(dest.toString(), destination);
        restoreBackupFile(destination);
        temPath = dest.toString();
       
        return temPath;
    }
    private static int restoreAndDelete(String originalPath, String restorePath) {
        // Used for files larger than a block. Their stored head is a full 1024 bytes, so writing
        // it back restores the file exactly without truncation. The file is then moved and its
        // "_e", "_ee" and "_b" siblings deleted. If the move fails, the file stays unmasked at its
        // hidden path with "_e" still present.
        try {
            byte[] header = verifyFile(originalPath);
            if (header == null)
                return 0;
            byte[]  content = readChecksumFile(originalPath);
            if(content!=null){
                byte[] plainBytes = xorBytes(content);
                if(plainBytes!=null){
                       writeFile(originalPath, plainBytes); 
                       String parent = ensureParentDir(restorePath);
                       if (parent == null) {
                           return 0;
                       }
                       int result = moveFile(originalPath, restorePath);
                       if (result == 0) {
                           return 0;
                       }
                       deleteAllVariants(originalPath);
                }else
                    return 0;
               
            }else
                return 0;
        }catch(IOException e){
            e.printStackTrace();
            return 0;
        }
        return 1;
    }
    private static int restoreAndRemoveEncoded(String originalPath, String restorePath) {
        // Unmasks the head in place and deletes "_e", but leaves the file at originalPath.
        // restorePath is only used to create its parent directory.
        try {
            byte[] body = verifyFile(originalPath);
            if (body == null)
                return 0;
            byte[]  content = readChecksumFile(originalPath);
            if(content!=null){
                byte[] plainBytes = xorBytes(content);
                if(plainBytes!=null){
                       writeFile(originalPath, plainBytes); 
                       String parent = ensureParentDir(restorePath);
                       if (parent == null) {
                           return 0;
                       }
                       StorageFileUtils.deleteRecursive(new StringBuilder(originalPath)
                       .append("_e").toString());
                }else
                    return 0;
            }else
                return 0;
        }catch(IOException e){
            e.printStackTrace();
            return 0;
        }
        return 1;
    }
    
    private static int sizeClass(long size) {
        // Example: size 1024 gives 1 (small path) and 1025 gives 2.
        return size > BLOCK_SIZE ? 2 : 1;
    }

    public final int saveWithBitmap(String srcPath, long size, String destPath, Bitmap thumbnail) {
        int state = 0;
        // Files of at most a block go through storeEncrypted, which moves before writing headers
        // and saves no thumbnail. Larger files get their header in place at srcPath, then the
        // record and thumbnail, then the move.
        if (1 == sizeClass(size)) {
            state = storeEncrypted(srcPath, size, destPath);
            return state;
        }

        byte[] cipher = loadAndCheck(srcPath, destPath);
        if (cipher == null)
            return 0;

        String digest = ByteCodec.hexEncode(cipher);
        if (digest == null)
            return 0;
        // A result of zero or below means no record, so state stays 0 and the head is put back
        // below.
        int result = storeByMode(srcPath, size, destPath, digest);
        if (result > 0) {
            ImageFiles.saveEncryptedThumbnail(srcPath, thumbnail);
            int ok = moveFile(srcPath, destPath);
            if (1 == ok) {
                state = 1;               
            } else {
                // The cases mirror storeByMode, so the row just inserted is removed from the same
                // table.
                switch (mode) {
                case STORE_FILE:
                    RecordStore.deleteFileByDestPath(destPath);
                    break;
                case 2:
                    RecordStore.deleteFolderByDestPath(destPath);
                    break;
                case STORE_ENCRYPTED:
                    RecordStore.deleteImageByDestPath(destPath);
                    break;
                case STORE_MAPPED:
                    RecordStore.deleteVideoByDestPath(destPath);
                    break;
                default:
                    break;
                }
                state = 0;
            }
        }
        if (state == 0) {
            // not stored: the first block kept in _e goes back into the source, and _e goes
            byte[] head = readChecksumFile(destPath);
            if (head != null)
                writeFile(srcPath, xorBytes(head));
            StorageFileUtils.deleteRecursive(destPath + "_e");
        }
        return state;
    }

    public static int restoreFile(String srcPath, long size, String destPath) throws IOException {
        // Uses the same threshold as saving. size must be the original length, because the
        // small-file path trims to it.
        if (1 == sizeClass(size)) {
            return restoreEncrypted(srcPath, size, destPath);
        } else {
            return restoreAndDelete(srcPath, destPath);
        }
    }
  
    public final int saveWithContext(String srcPath, long size,  String destPath, boolean useCompression, Context ctx) {
        // Sets mode to 2 (folder table), and it stays set after the call. The zip at destPath +
        // "_ee" receives the header and its head goes to destPath + "_e". After the record, the
        // archive is renamed to destPath and the source is deleted recursively. Every failure
        // after compression clears "_e", "_ee", "_b" and destPath.
        if (useCompression) {
            mode = 2;
            
            String compressedTarget = destPath + "_ee";
            File outFile = new File(compressedTarget);
            if (outFile.exists())
                outFile.delete();
            boolean ok = ZipHelper.compress(srcPath, compressedTarget, ctx);
            if (!ok) {
                outFile.delete();
                return 0;
            }
            byte[] checksum = loadAndCheck(compressedTarget, destPath);
            if (checksum == null) {
                deleteAllVariants(destPath);
                return 0;
            }
            String hex = ByteCodec.hexEncode(checksum);
            if (hex == null) {
                deleteAllVariants(destPath);
                return 0;
            }
            if (storeByMode(srcPath, size, destPath, hex) <= 0) {
                deleteAllVariants(destPath);
                return 0;
            }
            int renamed = moveFile(compressedTarget, destPath);
            if (renamed != 0) {
                StorageFileUtils.deleteRecursive(srcPath);
                return 1;
            }
            deleteAllVariants(destPath);
            return 0;
        } else {
            // Mode 1 selects the file table for storeEncrypted and stays set for later calls on
            // this instance.
            mode = STORE_FILE;
            return storeEncrypted(srcPath, size, destPath);
        }
    }

    public static int restoreWithContext(String srcPath, long size, String destPath, boolean useCompression, Context ctx) throws IOException {
        // The archive is first restored to destPath + "_ed" by restoreAndDelete, which removes the
        // hidden variants, then unzipped into the parent of destPath. "_ed" is deleted only after
        // a successful extraction.
        if (useCompression) {
            String decompressTarget = destPath + "_ed";
            File decompressDir = new File(decompressTarget);
            if (decompressDir.exists())
                decompressDir.delete();
            int restored = restoreAndDelete(srcPath, decompressTarget);
            if (restored == 0) {
                return 0;
            }
            String parentDir = ensureParentDir(destPath);
            if (parentDir == null) {
                return 0;
            }
            boolean extracted = ZipHelper.decompress(decompressTarget, parentDir, ctx);
            if (!extracted) {
                return 0;
            }
            StorageFileUtils.deleteRecursive(decompressTarget);
            return 1;
        } else {
            return restoreEncrypted(srcPath, size, destPath);
        }
    }

    private static String ensureParentDir(String targetPath) {
        // Creates any missing parent directories and returns the parent path that the callers
        // extract or move into.
        File targetFile = new File(targetPath);

        File folder = new File(targetFile.getParent());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.toString();
    }
    private static int checkImageAbsent(String targetPath) {
        if (targetPath != null) {
            try {
                ImageDao dao = new ImageDao();
                int table = dao.countBySrcPath(targetPath);
                dao.close();
                // Returns 1 when no row has this source path, and 0 when at least one does, the
                // path is null or memory runs out. Example: a count of 3 gives 1 - 1 = 0.
                return 1 - (table == 0 ? 0 : 1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private static int checkVideoAbsent(String targetPath) {
        if (targetPath != null) {
            try {
                VideoDatabase dao = new VideoDatabase();
                // Same 1/0 rule as checkImageAbsent, counted in VideoDatabase; the file and folder
                // checks below follow it too.
                int table = dao.countBySrcPath(targetPath);
                dao.close();
                return 1 - (table == 0 ? 0 : 1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    private static int checkFileAbsent(String targetPath) {
        if (targetPath != null) {
            try {
                FileTable dao = new FileTable();
                int table = dao.countBySrcPath(targetPath);
                dao.close();
                return 1 - (table == 0 ? 0 : 1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    private static int checkFolderAbsent(String targetPath) {
        if (targetPath != null) {
            try {
                FolderTable dao = new FolderTable();
                int table = dao.countBySrcPath(targetPath);
                dao.close();
                return 1 - (table == 0 ? 0 : 1);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int deleteAllVariants(String targetPath) {
        // Removes every sibling the save paths create: the head copy "_e", the archive "_ee", the
        // "_b" path from backupPath, and then the path itself. Returns 1 regardless.
        StorageFileUtils.deleteRecursive(targetPath + "_e");
        StorageFileUtils.deleteRecursive(targetPath + "_ee");
        StorageFileUtils.deleteRecursive(targetPath + "_b");
        StorageFileUtils.deleteRecursive(targetPath);
        return 1;
    }
  
    /**
     * Same steps as the compressed branch of saveWithContext, but it keeps the current mode. The
     * storeByMode result is not checked, so a missing record does not stop the move.
     */
    private int saveWithSystem(String srcPath,long size,String destPath, Context ctx) {
        StringBuilder sbPath = new StringBuilder();
       
        sbPath.append(destPath).append("_ee");              
        String tarPath = sbPath.toString();
        File tarFile = new File(tarPath);
        if (tarFile.exists())
            tarFile.delete();
        boolean isok = ZipHelper.compress(srcPath, tarPath, ctx);
        if (!isok) {
            tarFile.delete();
            return 0;
        }
        byte[] infoByte = loadAndCheck(tarPath, destPath);
        if (infoByte == null) {
           
            deleteAllVariants(destPath);
            return 0;
        }
        String checkMD5 = ByteCodec.hexEncode(infoByte);
        if (checkMD5 == null) {
           
            deleteAllVariants(destPath);
            return 0;
        }
        storeByMode(srcPath, size, destPath, checkMD5);
        int retState = moveFile(tarPath, destPath);
        if (retState == 0) {
            deleteAllVariants(destPath);
            return 0;
        } else {
            StorageFileUtils.deleteRecursive(srcPath);
            return 1;
        }
    }
    /**
     * Same steps as the compressed branch of restoreWithContext: restore the archive to "_ed",
     * unzip beside targetPath, then delete "_ed".
     */
    private static int restoreWithSystem(String srcPath,String targetPath, Context ctx) {  
        StringBuilder sbPath = new StringBuilder();
        
        sbPath.append(targetPath).append("_ed");
        String tarPath = sbPath.toString();
        File tarFile = new File(tarPath);
        if (tarFile.exists()) {
            tarFile.delete();
        }
        
        int retState = restoreAndDelete(srcPath, tarPath);
        if (retState == 0) {
            return 0;
        }
        String strFile = ensureParentDir(targetPath);
        if (strFile == null) {
            return 0;
        }
        boolean isSuccess = ZipHelper.decompress(tarPath, strFile, ctx);
        if (!isSuccess) {
            return 0;
        }
        StorageFileUtils.deleteRecursive(tarPath);
        return 1;
        
    }
    private static boolean hasMagicHeader(byte[] header) {
        // The length check comes first, so buffers shorter than 60 bytes never reach the magic
        // comparison.
        if (header.length < MIN_FILE_LENGTH)
            return false;
        byte magic[] = new byte[4];
        System.arraycopy(header, 0, magic, 0, 4);
       
        return Arrays.equals(magic, MAGIC.getBytes());
    }

    private static boolean verifyHeaderMatch(byte[] header, String basePath) {
        // Applies the same checks as verifyFile to a block already in memory. Returns false for
        // null arguments or a missing "_e".
        boolean matched = false;

        if (header == null || basePath == null) {
            return false;
        }
        if (hasMagicHeader(header) == true) {

            byte[] headerBody = new byte[HEADER_LENGTH];
            System.arraycopy(header, 0, headerBody, 0, HEADER_LENGTH);
            String digestHex = ByteCodec.encode(ByteCodec.encode(headerBody));

            if (header.length >= digestHex.length() + HEADER_LENGTH) {
                byte[] digestStored = new byte[digestHex.length()];
                System.arraycopy(header, HEADER_LENGTH, digestStored, 0,
                        digestHex.length());
                if (false == Arrays.equals(digestStored, digestHex.getBytes()))
                    return false;
            }
                
            byte[] storedDigest = new byte[HASH_LENGTH];
            if (header.length >= HEADER_LENGTH)
                System.arraycopy(header, HASH_OFFSET, storedDigest, 0, HASH_LENGTH);

            StringBuilder refPath = new StringBuilder();
            refPath.append(basePath).append("_e");

            File refFile = new File(refPath.toString());
            if (refFile.exists()) {
                byte[] fileBytes = readFile(refPath.toString(), (int) refFile.length());
                String hex = ByteCodec.hexEncode(fileBytes);
                if (Arrays.equals(hex.getBytes(), storedDigest)) {
                    matched = true;
                } else {
                    matched = false;
                }
            }
        }
        return matched;
    }
  
    private int storeEncrypted(String srcPath, long size, String destPath) {

        // Returns 0 when the source is missing or the destination or its "_e" already exists, so
        // an earlier hidden file is never overwritten.
        File srcFile = new File(srcPath);
        if (srcFile.exists() == false)
            return 0;

        File destFile = new File(destPath);
        if (true == destFile.exists()) {
            return 0;
        }

        StringBuilder destEnc = new StringBuilder();
        destEnc.append(destPath).append("_e");
        destFile = new File(destEnc.toString());
        if (true == destFile.exists()) {
            return 0;
        }

        // The move comes first so the header is written at the hidden path. If saving "_e" fails,
        // the file is moved back unchanged.
        if (moveFile(srcPath, destPath) == 0)
            return 0;

        // Reads at most a block. A 300-byte file gives a 300-byte "_e", and the file grows to 1024
        // bytes once the header is written.
        byte[] cipher = readFile(destPath, BLOCK_SIZE);
        if (cipher == null)
            return 0;

        // STORE_NONE masks with XOR; restoreEncrypted applies STORE_FILE, the same XOR, which
        // undoes it.
        cipher = transformByMode(cipher, STORE_NONE);
        if (!writeChecksumFile(destPath, cipher)) {
            moveFile(destPath, srcPath);
            return 0;
        }
        
    
        byte[] stored = writeWithHeader(destPath, cipher);
        if (stored == null)
            return 0;

        String digest = ByteCodec.hexEncode(stored);
        if (digest == null) {
            return 0;
        }
        if (storeByMode(srcPath, size, destPath, digest) <= 0) {
            // no record: the file is put back the way a restore does it
            try {
                restoreEncrypted(destPath, size, srcPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0;
        }

        return 1;
    }

    private static int restoreEncrypted(String srcPath, long size, String destPath) throws IOException {
        // Requires a valid header, an existing "_e" and a free destination before anything is
        // written.
        if(new File(srcPath).exists()==false){
            return 0;
        }
        if (verifyFile(srcPath) == null)
            return 0;
        StringBuilder tarPath = new StringBuilder();
        tarPath.append(srcPath).append("_e");
        
        File restoreFile = new File(tarPath.toString());

        if (restoreFile.exists() == false)
        {
            return 0;
        }

        if (true == new File(destPath).exists())
        {
            return 0;
        }

        String folder = ensureParentDir(destPath);
        if (folder == null)
        {
            return 0;
        }

        byte[] restored = readFile(tarPath.toString(), (int) restoreFile.length());
        if (restored != null)
        {
            restored = transformByMode(restored, STORE_FILE);
            writeFile(srcPath, restored);
            // Example: a 300-byte file has a 300-byte "_e" and was padded to 1024, so retSize is
            // 300 and the padding is cut. A 5000-byte file stored through saveWithContext has a
            // 1024-byte "_e", so retSize is 5000 and nothing is cut.
            int retSize = restored.length < BLOCK_SIZE ? restored.length : (int) size;
            RandomAccessFile accessible = null;
            try {
               accessible = new RandomAccessFile(srcPath, "rw");
               if (retSize < accessible.length()) {
                    accessible.setLength(retSize);
                }
                accessible.close();
            }catch (IOException ex) {
                if (accessible != null) {
                    try {
                        accessible.close();
                    } catch (IOException ex1) {
                        ex1.printStackTrace();
                    }
                }
                ex.printStackTrace();
            }
           // After the move, deleteAllVariants clears the "_e", "_ee" and "_b" siblings; srcPath
           // itself is already gone.
           int result = moveFile(srcPath, destPath);
           if (result != 0)
              deleteAllVariants(srcPath);
           else
              return 0;
        }
        return 1;
    }

    private static boolean copyWithSystem(String srcPath,String targetPath ,Context ctx)
    {
        // Zips srcPath into targetPath through ZipHelper; moveWithSystem below unzips.
        return ZipHelper.compress(srcPath, targetPath, ctx);
    }
    private static boolean moveWithSystem(String srcPath,String targetPath, Context ctx)
    {
        return ZipHelper.decompress(srcPath, targetPath, ctx);
    }
   
    
    private static byte[] zeroBytes(byte[] buf) {
        // Clears the buffer in place and returns it; resetBuffer below does the same by copying
        // from a fresh zero array.
        int sz = buf.length;
        for (int i = 0; i < sz; i++) {
            buf[i] = 0;
        }
        return buf;
    }

    private static byte[] resetBuffer(byte[] buffer) {
        byte zeros[] = new byte[buffer.length];
        int sz = buffer.length;
        for (int i = 0; i < sz; i++) {
            buffer[i] = zeros[i];
        }
        return buffer;
    }

    private static byte[] intToBytes(int number) {
        // Big-endian: 258 gives {0, 0, 1, 2}.
        byte[] quad = new byte[4];
        quad[0] = (byte) ((number >> 24) & 0xFF);
        quad[1] = (byte) ((number >> 16) & 0xFF);
        quad[2] = (byte) ((number >> 8) & 0xFF);
        quad[3] = (byte) (number & 0xFF);
        return quad;
    }

    private static int moveFile(String oldLocation, String newLocation) {
        // A missing source returns 1, so callers treat nothing-to-move as success. An existing
        // target returns 0. Rename is tried first and copying is the fallback where renameTo
        // fails, for example across file systems. The source is deleted in both cases.
        File source = new File(oldLocation);
        File target;
        if (source.exists()) {
            target = new File(newLocation);
            if (target.exists())
                return 0;
            if (source.renameTo(target) || StorageFileUtils.copyFile(oldLocation, newLocation)) {
                source.delete();
            }else
              return 0;
        } else {
            return 1;
        }
        return 1;
    }

    private static boolean recoverBackup(String oldPath , String newPath)
    {
        // Moves oldPath to newPath only if the old file starts with the magic and holds no "_back"
        // after its first character. A copy to oldPath + "_back" must also succeed, newPath must
        // be missing and newPath + "_e" present, so count must reach exactly 2.
        int count = 0;
        if(oldPath == null)
            return false;
         
        File oldFile = new File(oldPath);
        if(true != oldFile.exists())
            return false; 
                   
        byte[] retBuffer = readFile(oldPath, BLOCK_SIZE);
        if(!hasMagicHeader(retBuffer))
           return false;
         
        if(0< oldPath.indexOf("_back")){
           Log.i("error", "Find back!"); 
           return false;
        }

        StringBuilder sbEncryptPath = new StringBuilder();
        sbEncryptPath.append(oldPath).append("_back");
        if (!StorageFileUtils.copyFile(oldPath, sbEncryptPath.toString())) {
             return false;
        }
        File file = new File(newPath);
        
        if(!file.exists())
        {
           Log.i("error", "Find error data!");
           count =count+1;
        }
        StringBuilder sbencryptPath = new StringBuilder();
        sbencryptPath.append(newPath).append("_e");
        file=new File(sbencryptPath.toString());
        if(file.exists())
        {
            Log.i("error2", "Find error data!");
            count = count + 1;
        }
        sbencryptPath = new StringBuilder();
        sbencryptPath.append(oldPath).append("_back");
        if(!StorageFileUtils.copyFile(oldPath, sbencryptPath.toString()))
        {
            return false;
        }
        if(2!=count)
        {
          return false;
        }
        Log.i("find", oldPath);
        if(moveFile(oldPath, newPath) != 0)
            return true;
        else 
            return false;
    }
    public static boolean tryRecover(String oldPath ,String newPath){
        // Four cases. If "_e" is missing but "_ee" exists, the archive is moved into newPath. If
        // old and "_e" exist and new is missing, recoverBackup decides. If new exists, the answer
        // is whether "_e" exists. Otherwise the result is false.
        if(newPath == null)
            return false;
        StringBuilder sbEncryptPath = new StringBuilder();
        sbEncryptPath.append(newPath).append("_e");
        File newFile = new File(newPath);
        boolean newExists = false;
        if(newFile.exists()){
            newExists = true;
        }
        File encFile = new File(sbEncryptPath.toString());
       boolean encExists = false;
        if(encFile.exists()){
            encExists  = true;
        }else{
              StringBuilder sbEncryptPaths = new StringBuilder();
              sbEncryptPaths.append(newPath).append("_ee");
              encFile = new File(sbEncryptPaths.toString());
              if(encFile.exists()){
                  int retState = moveFile(sbEncryptPaths.toString(), newPath);
                  if(retState != 0)
                      return true;
                  else
                      return false;
              }
           }

        boolean oldExists = new File(oldPath).exists();
        if (oldExists == true && encExists == true && newExists == false)
            return recoverBackup(oldPath, newPath);

        if (newExists == true)
            return encExists;
        return false;
    }
    private int getRetryCount(){
        // retryCount is only read and written through these two accessors.
        return retryCount;
    }
    private void setRetryCount(int value){
        retryCount =value;
    }
   
    private int getMode()
    {
        return this.mode;
    }
    
    public final void setMode(int value)
    {
        // Must be called before the save methods, which read mode for the record table and the
        // header digit.
        this.mode = value;
    }
    
    private static boolean moveByMode(String srcPath, String destPath, int mode){
        // Only modes 3 and 4 act, by encrypting or decrypting the whole file. Modes 0, 1 and
        // others give false, as do null paths, a missing source or an existing destination.
        boolean flag = false;
        if ((srcPath != null) && (destPath != null)){
            
            File srcFile = new File(srcPath);
            if (!srcFile.exists()){
                return false;
            }
            File destFile = new File(destPath);
            if (true != destFile.exists()) {
                switch (mode) {
                    case STORE_NONE:
                    {
                        break;
                    }
                    case STORE_FILE:
                    {
                        break;
                    }
                    case STORE_ENCRYPTED:
                    {
                        flag = copyOrMove(srcFile, destFile, true);
                        break;
                    }
                    case STORE_MAPPED:
                    {
                        flag = copyOrMove(srcFile, destFile, false);
                        break;
                    }
                    
                    default:
                        break;
                }
            }
        }
        return flag;
    }
    private static byte[] transformByMode(byte[] data, int mode) {
        // Modes 0 and 1 are both XOR and so undo each other. 7 encrypts and 8 decrypts through
        // applyCipher. Any other mode returns null.
        if(data == null)
            return data;
        switch (mode) {
            case STORE_NONE:
            {
                return xorBytes(data);
            }
            case STORE_FILE:
            {
                return xorBytes(data);
            }
            case STORE_SECURE:
            {
                return applyCipher(data, true);
            }
            case STORE_CUSTOM:
            {
                return applyCipher(data, false);
            }
            default:
                break;
        }
        return null;
    }

    private int storeByMode(String srcPath, long size, String destPath,String digest){
        // Returns the table insert result cast to int, or -1 when mode is outside 1 to 4. Callers
        // treat zero or below as failure.
        int rst = -1;
        switch (mode) {
            case STORE_FILE:
            {
                FileTable table = new FileTable();
                rst = (int) table.insert(srcPath, size, destPath, digest);              
                break;
            }
            case 2:
            {
                FolderTable table = new FolderTable();
                rst = (int) table.insert(srcPath, size, destPath, digest);    
                break;
            }
            case STORE_ENCRYPTED:
            {
                ImageDao table = new ImageDao();
                rst = (int) table.insert(srcPath, size, destPath, digest);
                break;
            }
            case STORE_MAPPED:
            {
                VideoDatabase table = new VideoDatabase();
                rst = (int) table.insert(srcPath, size, destPath, digest);
                break;
            }
            default:
                break;
        }
        return rst;   
    }
        
        
  
    private int deleteByMode(String destPath) {
        // Uses the same mode-to-table mapping as storeByMode and returns -1 for any other mode.
        int rst = -1;
        switch (mode) {
            case STORE_FILE:
            {
                rst = RecordStore.deleteFileByDestPath(destPath);
                break;
            }
            case 2:
            {
                rst = RecordStore.deleteFolderByDestPath(destPath);   
                break;
            }
            case STORE_ENCRYPTED:
            {
                rst = RecordStore.deleteImageByDestPath(destPath);   
                break;
            }
            case STORE_MAPPED:
            {
                rst = RecordStore.deleteVideoByDestPath(destPath);   
                break;
            }
            default:
                break;
        }
        return rst;
    }

    public static String decodeRepeated(String encoded) {
    	// Runs four rounds. Each successful decode appends its text to out, and the next round
    	// decodes the whole accumulated out. A failed round leaves result as it was. Returns null
    	// for null input and an empty string if no round decodes.
    	String parts[] = { "app" ,"vault", "soft", "example" };        
	     String result;
	     if (encoded == null)
	            return null;
	     byte[] buf;
	     StringBuilder out = new StringBuilder();
	     result = encoded;
	        for (int i = 0; i < 4; i++) {
	           buf = ByteCodec.decode(result);
	           if (buf != null) {
	           out.append(new String(buf));
	           result = out.toString();
	           }
	        }

	   return out.toString();
    }
    
    public static String generateKey()
    {
        // Returns a 400-character random string from PasswordUtils.
        String result = PasswordUtils.randomString(400);
        return result;
    }
    public static String backupPath(String originalPath){
        // Adds "_b" to the cache path, the sibling that deleteAllVariants removes.
        return resolveCachePath(originalPath) + "_b";
    }
    public static String resolveDirectory(String fileName){
        String directory = null;
        // Initialises baseDirectory as resolveCachePath does. Returns it when fileName contains
        // it, otherwise the external storage root.
        if ((baseDirectory == "") || (baseDirectory == null))
            baseDirectory = StorageUtils.getMountPoint();
        if ((baseDirectory != null) && (baseDirectory != "") && (fileName.contains(baseDirectory)))
            directory = baseDirectory;
       
        if (directory == null) {
            directory = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (directory == null) {
                directory = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return directory;     
    }
    
}
