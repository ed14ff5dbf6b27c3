// Stand-in for the picture-book backend's and the Qiniu store's data: everything kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {

    // Gson writes a User as the login answer: transient fields stay out of it.
    public static class User {
        public String phonenumber = "", appsct, userId, nickname = "", iconurl = "", region = "", ostpe = "", osver = "";
        public Baby babyInfo = new Baby();
        public transient String password = "", platform = "", thirduid = "";
    }

    public static class Baby {
        public String name = "", birthday = "", sex = "", parent = "";
    }

    public static class Book {
        public String bookId, type, catalog = "", bookName, bookUrl, bookCoverUrl, bookLength, bookAuthor, createTime, userId, readonly = "0";
    }

    public final List<User> users = new ArrayList<>();
    public final List<Book> books = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> tokens = new HashSet<>();
    final Random random = new Random();
    String filesUrl;
    int nextId = 1;
    public String newVersion = "1.0.0", updateLog = "", apkFileUrl = "";
    public boolean constraint;

    public synchronized User addUser(String mobile, String password) {
        User u = new User();
        u.phonenumber = mobile;
        u.password = password;
        u.userId = String.valueOf(nextId++);
        u.appsct = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    public synchronized User user(String mobile) {
        for (User u : users) if (u.phonenumber.equals(mobile)) return u;
        return null;
    }

    public synchronized User userBySecret(String appsct) {
        for (User u : users) if (u.appsct.equals(appsct)) return u;
        return null;
    }

    synchronized User thirdUser(String platform, String thirduid) {
        for (User u : users) if (u.platform.equals(platform) && u.thirduid.equals(thirduid)) return u;
        User u = addUser("", "");
        u.platform = platform;
        u.thirduid = thirduid;
        return u;
    }

    // userId null: a book of the service's own lists (recommend / audio templates).
    public synchronized Book addBook(String type, String catalog, String bookName, String bookUrl, String bookCoverUrl, String bookLength, String bookAuthor, String userId) {
        Book b = new Book();
        b.bookId = String.valueOf(nextId++);
        b.type = type;
        b.catalog = catalog == null ? "" : catalog;
        b.bookName = bookName;
        b.bookUrl = bookUrl;
        b.bookCoverUrl = bookCoverUrl;
        b.bookLength = bookLength;
        b.bookAuthor = bookAuthor;
        b.userId = userId;
        b.createTime = String.valueOf(System.currentTimeMillis());
        books.add(b);
        return b;
    }

    public synchronized Book book(String bookId) {
        for (Book b : books) if (b.bookId.equals(bookId)) return b;
        return null;
    }

    synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("StubServer: 验证码 " + mobile + " -> " + code);
        return code;
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized void setVersion(String newVersion, boolean constraint, String updateLog, String apkFileUrl) {
        this.newVersion = newVersion;
        this.constraint = constraint;
        this.updateLog = updateLog;
        this.apkFileUrl = apkFileUrl;
    }

    public synchronized String putFile(String key, byte[] data) {
        files.put(key, data);
        return filesUrl + key;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }
}
