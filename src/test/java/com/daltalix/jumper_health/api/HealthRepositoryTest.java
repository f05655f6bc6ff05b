/*
 * Robolectric tests for HealthRepository against the app database. They cover users with their
 * family members, fetal monitor records with their sync state, and the cached country list read
 * back through CountryUtils. AppTools.init runs before each test so the repository singleton has a
 * database to work on. Each test writes through the repository or AppTools and reads back through
 * the other side.
 */
package com.daltalix.jumper_health.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.daltalix.jumper_health.modle.CountryInfo;
import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.UserInfo;
import com.daltalix.jumper_health.util.CountryUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

// MyApp.onTerminate() calls System.exit, which Robolectric's tear-down would run; the DB is set up as MyApp does it
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HealthRepositoryTest {

    private HealthRepository repository;

    @Before
    public void setUp() {
        // Must run before getInstance(): the repository depends on the database that init sets up.
        AppTools.init(RuntimeEnvironment.getApplication());
        repository = HealthRepository.getInstance();
    }

    /**
     * Fills every field the round-trip checks read; the fixed sex, height and birthday let a float
     * and a string column be compared after loading.
     */
    private static UserInfo user(long id, String name) {
        UserInfo user = new UserInfo();
        user.id = id;
        user.nickName = name;
        user.sex = 2;
        user.height = 165.5f;
        user.birthday = "1990-01-01";
        return user;
    }

    @Test
    public void userFamilyAndRecordRoundTrip() {
        UserInfo main = user(7, "mother");
        // saveLogin stores the user and makes it the current one, so getCurrentUser and
        // getUserInfo both return id 7 below.
        AppTools.getInstance().saveLogin(main);
        UserInfo child = user(8, "daughter");
        child.parentId = 7;
        repository.saveUser(child);

        UserInfo loaded = AppTools.getInstance().getCurrentUser();
        assertEquals("mother", loaded.nickName);
        assertEquals(165.5f, loaded.height, 0f);
        assertEquals("1990-01-01", loaded.birthday);
        assertEquals(7, AppTools.getInstance().getUserInfo().id);
        List<UserInfo> family = repository.getChildUsers(7);
        // Two users were saved, id 7 and a child with parentId 7; the family list for 7 is
        // expected to hold both of them.
        assertEquals(2, family.size());

        FhrMonitorInfo record = new FhrMonitorInfo();
        record.testTime = 1700000000000L;
        record.userId = 7;
        record.fetalMoveValue = "[]";
        // This record has no server id, so it counts as not yet synced.
        repository.saveFhrMonitor(record);
        FhrMonitorInfo uploaded = new FhrMonitorInfo();
        uploaded.testTime = 1700000100000L;
        uploaded.userId = 7;
        // With id 55 set, this record counts as uploaded and is left out of the unsynced list,
        // which therefore holds only the testTime 1700000000000 record.
        uploaded.id = 55;
        repository.saveFhrMonitor(uploaded);

        List<FhrMonitorInfo> unsynced = repository.getUnsyncedFhrMonitor();
        assertEquals(1, unsynced.size());
        assertEquals(1700000000000L, unsynced.get(0).testTime);
        assertEquals("[]", repository.loadFhrMonitor(1700000000000L).fetalMoveValue);

        // Deleting by the record object removes it from lookups by test time and from the unsynced
        // list alike.
        repository.deleteFhrMonitor(record);
        assertNull(repository.loadFhrMonitor(1700000000000L));
        assertEquals(0, repository.getUnsyncedFhrMonitor().size());
    }

    /** Saving a user again from the server keeps the scale data (blobs) already stored for it. */
    @Test
    public void savingAUserKeepsItsScaleData() {
        UserInfo user = user(9, "father");
        user.weightFloat = new byte[]{1, 2};
        user.bodyResistance = new byte[]{3, 4};
        repository.saveUser(user);

        // The fresh UserInfo carries no blobs; the save must keep the stored weightFloat and
        // bodyResistance while still updating the name.
        repository.saveUser(user(9, "father renamed"));

        UserInfo loaded = repository.loadUser(9);
        assertEquals("father renamed", loaded.nickName);
        assertArrayEquals(new byte[]{1, 2}, loaded.weightFloat);
        assertArrayEquals(new byte[]{3, 4}, loaded.bodyResistance);
        repository.deleteUser(9);
        assertNull(repository.loadUser(9));
    }

    @Test
    public void countryListReplacesTheCachedOne() {
        repository.saveCountries(Arrays.asList(new CountryInfo(1, "Old")));
        // The second call replaces the whole cache, so the "Old" entry with id 1 is gone
        // afterwards.
        repository.saveCountries(Arrays.asList(new CountryInfo(44, "United Kingdom"), new CountryInfo(33, "France")));

        assertEquals(new HashSet<>(Arrays.asList("United Kingdom", "France")), new HashSet<>(CountryUtils.getCountryNames()));
        assertEquals(33, CountryUtils.getCountryIdByName("France"));
        // An unknown id gives an empty name rather than null.
        assertEquals("", CountryUtils.getCountryNameById(1));
    }
}
