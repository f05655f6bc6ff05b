/*
 * Robolectric tests of the Bluetooth path from a doppler to FetalHeartManager. The socket the test
 * takes from the shadow device stands in for the link, and bytes written to its input feeder reach
 * the app as the doppler's data. setUp grants the connect permission, binds the app to a created
 * BaseBluetoothService and sets mode 2 on the manager. It also stores the failure kind the
 * callback reports. The work runs on background threads, so the tests poll with sleeps and idle
 * the main looper to deliver handler messages.
 */
package com.daltalix.fetalheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.daltalix.audiodecoder.StreamDecoder;
import com.daltalix.connection.SecureBluetoothConnection;
import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.fhr.FhrReading;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetalBluetoothTest {
    // FHR 140, toco 10, checksum 0xBE
    private static final byte[] FRAME = {(byte) 0xFE, (byte) 0xA0, 0x0A, (byte) 0x8C, 0x0A, 0x00, 0x08, 0x20, 0x00, (byte) 0xBE};

    private BaseBluetoothService service;
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private FetalHeartManager manager;
    /**
     * Stays null until onConnectFailed runs, then holds the flag it was given.
     */
    private Boolean failedOnBluetooth;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Newer SDKs refuse Bluetooth device calls without this permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        service = Robolectric.buildService(BaseBluetoothService.class).create().get();
        // Makes a bindService for this component return the binder of the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BaseBluetoothService.class), service.onBind(null));
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("JPD-100A"); // Jpd100s protocol over the secure link
        // The serial port UUID, the same as ConnectionBase.SPP_UUID.
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The manager is a shared instance, so tearDown releases it after each test.
        manager = FetalHeartManager.getInstance(app);
        manager.setMode(2);
        manager.setConnectCallback(new ConnectCallback() {
            @Override
            public void onDeviceConnected(BluetoothDevice connectedDevice) {
            }

            @Override
            public void onConnectFailed(boolean isBluetooth) {
                failedOnBluetooth = isBluetooth;
            }
        });
    }

    @After
    public void tearDown() {
        manager.release();
    }

    /**
     * Waits up to 100 × 20 ms = 2 s, idling the main looper each time so the failure message
     * reaches the callback.
     */
    private void waitForFailure() throws InterruptedException {
        for (int i = 0; i < 100 && failedOnBluetooth == null; i++) {
            Thread.sleep(20);
            shadowMainLooper().idle();
        }
    }

    @Test
    public void fhrFramesReadFromTheSocketBecomeTheLastRecord() throws Exception {
        manager.connect(device);
        shadowMainLooper().idle();

        // a frame is taken only when the next header follows it
        OutputStream doppler = shadowOf(socket).getInputStreamFeeder();
        // Twenty copies in a row leave every frame but the last followed by a header.
        for (int i = 0; i < 20; i++) {
            doppler.write(FRAME);
        }
        doppler.flush();

        FhrReading reading = null;
        // Polls for up to 100 × 50 ms = 5 s, because frames are read and decoded on the read
        // thread.
        for (int i = 0; i < 100 && reading == null; i++) {
            Thread.sleep(50);
            reading = manager.getLastRecord();
        }
        assertNotNull(reading);
        assertEquals(140, reading.getFhr1());
        assertEquals(10, reading.getToco());
        service.release();
    }

    @Test
    public void refusedSocketFailsTheConnection() throws Exception {
        // The socket is closed before the link tries to open it, and the test expects the callback
        // to report a Bluetooth failure.
        socket.close();
        manager.connect(device);
        shadowMainLooper().idle();
        waitForFailure();
        assertEquals(Boolean.TRUE, failedOnBluetooth);
    }

    @Test
    public void droppedLinkIsReportedAsLost() throws Exception {
        manager.connect(device);
        shadowMainLooper().idle();
        // Waits up to 2 s for the opening thread to connect before the link is cut.
        for (int i = 0; i < 100 && !socket.isConnected(); i++) {
            Thread.sleep(20);
        }
        // Ending the feeder ends the socket's input, so the read thread's read fails on the
        // current socket, which the test expects to arrive as a non-Bluetooth failure.
        shadowOf(socket).getInputStreamFeeder().close(); // the doppler goes away
        waitForFailure();
        assertEquals(Boolean.FALSE, failedOnBluetooth);
    }

    @Test
    public void linkClosedWhileItOpensStaysClosed() throws Exception {
        // The latch holds createSocket on the opening thread, so close() below runs while the link
        // is still opening.
        CountDownLatch opening = new CountDownLatch(1);
        SecureBluetoothConnection link = new SecureBluetoothConnection(new StreamDecoder(),
                new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()) {
            @Override
            protected BluetoothSocket createSocket(BluetoothDevice device) throws IOException {
                try {
                    opening.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return super.createSocket(device);
            }
        };
        link.connect(device);
        // close() clears connecting, so once released the opening thread finds itself stale and
        // closes the socket it made instead of keeping it.
        link.close(); // the user leaves before the doppler answers
        opening.countDown();
        // Leaves the opening thread time to finish before the checks.
        Thread.sleep(300);

        assertFalse(link.isConnected());
        assertFalse(socket.isConnected());
    }
}
