/*
 * Checks that fitness value classes build, compare and print as expected, and that they survive a
 * Parcel round trip through their CREATORs. Hand-built parcels test reading: one holds an extra
 * field, and one declares a size cut short. The reader must skip the first and reject the second.
 */
package com.google.android.gms.fitness;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FitnessFragmentsTest {
	/**
	 * Rewinding to position 0 is needed because writing leaves the position at the end, where the
	 * creator would read nothing.
	 */
	static <T> T trip(Parcelable v, Parcelable.Creator<T> cr) {
		Parcel p = Parcel.obtain();
		v.writeToParcel(p, 0);
		p.setDataPosition(0);
		return cr.createFromParcel(p);
	}

	@Test public void builderNeedsTypeAndSourceType() {
		DataType t = new DataType("steps");
		assertNotNull(new DataSourceBuilder().setDataType(t).setDataSourceType(0).setName("n").build());
		// Leaving out either the data type or the source type makes build() throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new DataSourceBuilder().setDataSourceType(1).build());
		assertThrows(IllegalStateException.class, () -> new DataSourceBuilder().setDataType(t).build());
	}

	@Test public void namedElement() {
		NamedElement e = new NamedElement("a");
		// Version code 7 against the default still compares equal, so equality rests on the name
		// alone; after the parcel trip the version is kept.
		assertEquals(e, new NamedElement(7, "a"));
		assertNotEquals(e, new NamedElement("b"));
		assertNotEquals(e, "a");
		assertEquals(e.hashCode(), new NamedElement("a").hashCode());
		assertEquals("NamedElement{name=a}", e.toString());
		NamedElement back = trip(new NamedElement(7, "a"), NamedElement.CREATOR);
		assertEquals("a", back.getName());
		assertEquals(7, back.getVersionCode());
	}

	@Test public void dataTypeParcelRoundTrip() {
		DataTypeParcel back = trip(new DataTypeParcel(3, new DataType("steps")), DataTypeParcel.CREATOR);
		assertEquals(3, back.getVersionCode());
		assertEquals("steps", back.getDataType().getName());
	}

	@Test public void rawDataSetWithPointRoundTrip() {
		RawDataPoint pt = new RawDataPoint(1, 10L, 20L, new Value[] {new Value(1.5f)}, 4, 5);
		RawDataSet s = trip(new RawDataSet(2, 3, 6, Arrays.asList(pt)), RawDataSet.CREATOR);
		// The expected values are the constructor arguments 2, 3 and 6 plus a one-point list size,
		// compared in the order listed.
		assertArrayEquals(new int[] {2, 3, 6, 1}, new int[] {s.yf, s.Oy, s.OA, s.OB.size()});
		RawDataPoint q = s.OB.get(0);
		assertArrayEquals(new long[] {1, 10, 20, 4, 5}, new long[] {q.yf, q.NH, q.NI, q.Oy, q.Oz});
		// A zero delta is used because the float value is expected back bit for bit after
		// parcelling.
		assertEquals(1.5f, q.NJ[0].asFloat(), 0f);
	}

	/** An object holding an unknown field 77 and version 4; shrink cuts its declared size. */
	static Parcel raw(int shrink) {
		Parcel p = Parcel.obtain();
		int h = c.a(p);
		c.a(p, 77, 9L);
		c.a(p, 1000, 4);
		p.setDataPosition(p.dataPosition() - shrink);
		c.a(p, h);
		// The parcel is rewound so each creator reads it from the start.
		p.setDataPosition(0);
		return p;
	}

	@Test public void unknownFieldSkipped() {
		// Both creators must read past field 77 and still pick up version 4.
		assertEquals(4, RawDataPoint.CREATOR.createFromParcel(raw(0)).yf);
		assertEquals(4, RawDataSet.CREATOR.createFromParcel(raw(0)).yf);
	}

	@Test public void overreadRejected() {
		// With the declared size cut by 4, the read runs past the allowed end and must fail with
		// the exception whose message starts as shown.
		b e = assertThrows(b.class, () -> RawDataPoint.CREATOR.createFromParcel(raw(4)));
		assertTrue(e.getMessage().startsWith("Overread allowed size end="));
		assertThrows(b.class, () -> RawDataSet.CREATOR.createFromParcel(raw(4)));
	}

	@Test public void sensorRequestValue() {
		SensorRequest r = new SensorRequest();
		assertEquals(r, new SensorRequest());
		assertNotEquals(r, null);
		assertEquals(r.hashCode(), new SensorRequest().hashCode());
		// A default request is equal to any other default request, and its string shows null
		// source and type with zero rates.
		assertEquals("SensorRequest{dataSource=null, dataType=null, samplingRateMicros=0, deliveryLatencyMicros=0}", r.toString());
	}
}
