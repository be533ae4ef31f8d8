/*
 * Tests the DbEntity SQLite mapping directly. UserEntity rows are written with insertIfAbsent and
 * read back with update, and AiLiaoEntity rows go through save, queryAll with a where and an
 * order, delete, and deleteWhere. Each test first creates an AppHost only for what it sets up and
 * discards it. openDatabase and closeDatabase wrap the direct mapping calls and deleteWhere, while
 * save, delete and queryAll are called without them.
 */
package com.ellavo;

import com.ellavo.entity.AiLiaoEntity;
import com.ellavo.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import app.sqlite.DbEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SQLite mapping the saved login and the prescriptions rest on. */
@RunWith(AppRunner.class)
public class StorageRulesTest {

    private static UserEntity login(String user, String pass) {
        UserEntity u = new UserEntity();
        u.setUser(user);
        u.setPass(pass);
        return u;
    }

    private static AiLiaoEntity plan(String name, int type, String xuewei) {
        AiLiaoEntity p = new AiLiaoEntity();
        p.setName(name);
        p.setType(type);
        p.setXuewei(xuewei);
        // The description is derived from the name, so every plan has a non-empty one.
        p.setIntro(name + "的疗法");
        return p;
    }

    /** insertIfAbsent keeps one row (the newest), and update() loads it back into an empty entity. */
    @Test
    public void insertIfAbsentKeepsOneRow() {
        // The AppHost is not used after this; only its setup is needed.
        new AppHost();
        DbEntity.openDatabase();
        // Both inserts return true, yet the table ends with one row, and it holds the second
        // login.
        assertTrue(login("13900000000", "PASSWORD").getSqliteMapping().insertIfAbsent());
        assertTrue(login("13800000001", "123456").getSqliteMapping().insertIfAbsent());
        List<UserEntity> rows = DbEntity.queryAll(UserEntity.class, null, null);
        assertEquals(1, rows.size());
        UserEntity loaded = new UserEntity();
        // update on an empty entity fills it from the stored row.
        assertTrue(loaded.getSqliteMapping().update());
        assertEquals("13800000001", loaded.getUser());
        assertEquals("123456", loaded.getPass());
        DbEntity.closeDatabase();
    }

    /** saveOrUpdate by its where updates the matching row; queryAll filters and orders; delete by row id; deleteWhere. */
    @Test
    public void saveOrUpdateQueryDelete() {
        new AppHost();
        // The apostrophe in the name must survive the SQL built for the match; the third save has
        // the same name, so it updates this row's acupoints and type instead of adding a row.
        plan("艾灸'感冒", 0, "大椎;风池").save();
        plan("胃痛", 1, "中脘").save();
        plan("艾灸'感冒", 1, "大椎;风池;肺俞").save();
        // Ordered by name, which puts 胃痛 before the updated cold prescription.
        List<AiLiaoEntity> all = DbEntity.queryAll(AiLiaoEntity.class, null, "name");
        assertEquals(2, all.size());
        assertEquals("胃痛", all.get(0).getName());
        assertEquals("大椎;风池;肺俞", all.get(1).getXuewei());
        assertEquals(1, all.get(1).getType());
        // After the update both rows have type 1 and none has type 0.
        assertEquals(2, DbEntity.queryAll(AiLiaoEntity.class, "type=1", null).size());
        assertEquals(0, DbEntity.queryAll(AiLiaoEntity.class, "type=0", null).size());

        // delete removes the row by its row id, which the entity read back from queryAll carries.
        all.get(1).delete();
        all = DbEntity.queryAll(AiLiaoEntity.class, null, null);
        assertEquals(1, all.size());
        assertEquals("胃痛", all.get(0).getName());

        plan("腰痛", 0, "肾俞").save();
        DbEntity.openDatabase();
        // An empty where returns false and leaves the table as it is; "type=1" then removes 胃痛,
        // leaving only 腰痛.
        assertFalse("an empty where deletes nothing", DbEntity.deleteWhere(AiLiaoEntity.class, ""));
        assertTrue(DbEntity.deleteWhere(AiLiaoEntity.class, "type=1"));
        DbEntity.closeDatabase();
        all = DbEntity.queryAll(AiLiaoEntity.class, null, null);
        assertEquals(1, all.size());
        assertEquals("腰痛", all.get(0).getName());
    }
}
