/*
 * Android tests for BocopDb: setUp opens "bocopdb.db" and calls dropDatabase before every test
 * method. The tests then save Student and related beans and read them back through load, loadAll,
 * loadByRange, loadByPage, queryTableRecord and raw SQL with result handlers, comparing the
 * results by equals. Batches of inserts are wrapped in beginTransaction and commit. Several
 * assertions count or index rows from zero, so each test relies on its tables being empty when it
 * begins.
 */
package com.torderio.gxwx.demo.bocopdbtest;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dratania.ofa.db.BocopDb;
import com.dratania.ofa.db.engine.handlers.ArrayListHandler;
import com.dratania.ofa.db.engine.handlers.MapListHandler;
import com.dratania.ofa.db.engine.handlers.ScalarHandler;
import com.torderio.gxwx.demo.bocopdbtest.bean.Car;
import com.torderio.gxwx.demo.bocopdbtest.bean.Category;
import com.torderio.gxwx.demo.bocopdbtest.bean.Engine;
import com.torderio.gxwx.demo.bocopdbtest.bean.Goods;
import com.torderio.gxwx.demo.bocopdbtest.bean.Sex;
import com.torderio.gxwx.demo.bocopdbtest.bean.Student;
import com.torderio.gxwx.demo.bocopdbtest.bean.Teacher;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BocopDbTest extends AndroidTestCase {
	private static final String TAG = "SmaryDbTest";
	private BocopDb db = null;

	@Override
	protected void setUp() throws Exception {
		// The counts asserted below, such as exactly 100 rows in testQueryTableRecord, hold only
		// if dropDatabase leaves the Student table empty before each test.
		db = new BocopDb(getContext(), "bocopdb.db", true);
		db.dropDatabase();
	}

	public void testAdd() {
		Student s1 = new Student();
		s1.setSex(Sex.boy);
		s1.setName("王小明");
		s1.setAge(22);
		// A fixed millisecond value instead of the current time gives every run the same birthday,
		// so the saved and loaded objects can be compared exactly.
		s1.setBirthday(new Date(1383149514221l));
		db.save(s1);
		// save is expected to assign the generated id back onto s1, which the load below needs.
		assertNotNull(s1.getId());
		Log.d(TAG, "s1: " + s1);
		Student s2 = db.load(Student.class, s1.getId());
		Log.d(TAG, "s2: " + s2);
		assertNotNull(s2);
		// assertEquals goes through Student.equals, so what counts as a match is decided there.
		assertEquals(s1, s2);
	}

	public void testAdd2() {
		long start = System.currentTimeMillis();
		int count = 10;

		// All ten saves run inside one transaction, and the elapsed time logged below covers both
		// the saves and the commit.
		db.beginTransaction();
		for (int i = 0; i < count; i++) {
			Student s1 = new Student();
			s1.setSex(Sex.boy);
			s1.setName("王小明" + i);
			s1.setAge(22);
			s1.setBirthday(new Date(1383149514221l));
			db.save(s1);
		}
		db.commit();

		long end = System.currentTimeMillis();
		Log.i(TAG, "插入" + count + "条数据花费: " + (end - start) + "毫秒");
	}

	public void testLoadAll() {

		List<Student> student1 = new ArrayList<Student>();
		for (int i = 0; i < 50; i++) {
			Student s1 = new Student();
			s1.setSex(Sex.boy);
			s1.setName("王小明");
			s1.setAge(22);
			s1.setBirthday(new Date(1383149514221l));
			db.save(s1);
			student1.add(s1);
		}

		List<Student> student2 = db.loadAll(Student.class);
		assertNotNull(student2);
		assertEquals(student1.size(), student2.size());
		for (int i = 0; i < student1.size(); i++) {
			// Comparing by index means loadAll must return rows in the order they were saved.
			assertEquals(student1.get(i), student2.get(i));
		}
	}

	public void testLoadByStartAndLength() {
		int count = 100;
		db.beginTransaction();
		List<Student> datas = new ArrayList<Student>();
		for (int i = 1; i <= count; i++) {
			Student s = new Student();
			s.setName("name" + i);
			datas.add(s);
			db.save(s);
		}
		db.commit();

		int start = 12;
		int length = 10;
		// start is a zero-based offset: with start 12 and length 10 the result must equal
		// datas[12..21], the students named name13 to name22.
		List<Student> students = db.loadByRange(Student.class, start, length);
		assertEquals(students.size(), length);
		for (int i = 0; i < students.size(); i++) {
			Student srcStu = datas.get(i + start);
			Student loadStu = students.get(i);
			assertEquals(srcStu, loadStu);
		}

	}

	public void testLoadByPage2() {
		int count = 100;
		db.beginTransaction();
		List<Student> datas = new ArrayList<Student>();
		for (int i = 1; i <= count; i++) {
			Student s = new Student();
			s.setName("name" + i);
			datas.add(s);
			db.save(s);
		}
		db.commit();

		int pageNum = 1;
		int pageSize = 10;
		// The page size comes before the page number, and pages count from 1, so page 1 of size 10
		// is datas[0..9] and page 2 is datas[10..19].
		List<Student> students = db.loadByPage(Student.class, pageSize, pageNum);
		assertEquals(students.size(), pageSize);
		for (int i = 0; i < students.size(); i++) {
			Student srcStu = datas.get(i);
			Student loadStu = students.get(i);
			assertEquals(srcStu, loadStu);
		}

		pageNum = 2;
		List<Student> students2 = db.loadByPage(Student.class, pageSize, pageNum);
		assertEquals(students2.size(), pageSize);
		for (int i = 0; i < students2.size(); i++) {
			Student srcStu = datas.get(i + 10);
			Student loadStu = students2.get(i);
			assertEquals(srcStu, loadStu);
		}

		// 每页200条数据，只有一页
		pageNum = 1;
		pageSize = 200;
		List<Student> students3 = db.loadByPage(Student.class, pageSize, pageNum);
		// One page of 200 covers all 100 rows, so List.equals compares the whole list in order.
		assertEquals(datas, students3);

		// 每页12条数据，第九页有数据，剩下4条数据
		pageNum = 9;
		pageSize = 12;
		// Page 9 of size 12 starts at offset (9-1)*12 = 96, so only indexes 96 to 99 remain and
		// the page holds 4 rows.
		List<Student> students4 = db.loadByPage(Student.class, pageSize, pageNum);
		assertEquals(students4.get(0), datas.get(96));
		assertEquals(students4.get(3), datas.get(99));

		// 每页10条数据，第10页有数据，10条数据
		pageNum = 10;
		pageSize = 10;
		List<Student> students5 = db.loadByPage(Student.class, pageSize, pageNum);
		assertEquals(students5.get(0), datas.get(90));
		assertEquals(students5.get(9), datas.get(99));

		// 每页10条数据，第11页没有数据
		pageNum = 11;
		pageSize = 10;
		// Page 11 of size 10 starts at offset 100, past the last row, and must come back as an
		// empty list, since isEmpty on null would throw.
		List<Student> students6 = db.loadByPage(Student.class, pageSize, pageNum);
		assertEquals(students6.isEmpty(), true);

	}

	public void testUpdate() {
		Student s1 = new Student();
		s1.setName("王小明");
		s1.setAge(22);
		s1.setBirthday(new Date());

		Student s2 = new Student();
		s2.setName("s2");
		s1.setMyFriend(s2);

		db.save(s1);

		s1.setAge(120);
		s1.setName("wangxiaoming");
		s1.setBirthday(null);
		s1.setMyFriend(null);

		// Birthday and friend are now null, and the asserts check that update writes these nulls
		// over the stored values instead of skipping them.
		db.update(s1);
		Student s3 = db.load(Student.class, s1.getId());
		assertNull(s3.getBirthday());
		assertNull(s3.getMyFriend());
		Log.d(TAG, "s3: " + s3);
	}

	public void testDelete() {
		Student s1 = new Student();
		s1.setBirthday(new Date(1383149514221l));
		s1.setName("王小明");
		s1.setAge(22);
		db.save(s1);

		db.delete(s1);
		Student s2 = db.load(Student.class, s1.getId());
		// Loading an id whose row was deleted is expected to return null rather than throw.
		assertNull(s2);
	}

	public void testLoad() {
		Student s1 = new Student();
		s1.setSex(Sex.boy);
		s1.setName("王小明");
		s1.setAge(22);
		s1.setBirthday(new Date(1383149514221l));

		Student ss = new Student();
		ss.setName("s1's friend");
		s1.setMyFriend(ss);

		db.save(s1);

		assertNotNull(s1.getId());
		Log.d(TAG, "s1: " + s1);

		Student s2 = db.load(Student.class, s1.getId());
		Log.d(TAG, "s2: " + s2);
		assertNotNull(s2);
		assertEquals(s1, s2);
		// Compares the raw milliseconds directly, so the birthday must round-trip to the exact
		// millisecond, whatever Student.equals checks.
		assertEquals(s1.getBirthday().getTime(), s2.getBirthday().getTime());
	}

	public void testOneToOneSave() {
		Engine engine = new Engine();
		engine.setName("公牛");

		Car car = new Car();
		car.setName("奥迪a6");
		car.setEngine(engine);

		db.save(car);
	}

	 public void testOneToOneSave2() {
	 Student s1 = new Student();
	 s1.setName("s1");
	
	 Student s2 = new Student();
	 s2.setName("s2");
	
	 // The two students refer to each other and share one teacher, so save has to handle a
	 // reference cycle.
	 s1.setMyFriend(s2);
	 s2.setMyFriend(s1);
	
	 Teacher t = new Teacher();
	 t.setName("teacher");
	
	 s1.setTeacher(t);
	 s2.setTeacher(t);
	
	 db.save(s1);
	 db.save(s1);
	 }

	public void testOneToOneSave3() {
		db.beginTransaction();
		for (int i = 0; i < 10; i++) {
			Student s1 = new Student();
			s1.setName("s1_" + i);

			Student s2 = new Student();
			s2.setName("s2_" + i);

			// Each iteration builds a new two-student cycle with its own teacher; all ten saves
			// are committed together.
			s1.setMyFriend(s2);
			s2.setMyFriend(s1);

			Teacher t = new Teacher();
			t.setName("teacher");

			s1.setTeacher(t);
			s2.setTeacher(t);

			db.save(s1);
		}
		db.commit();

	}

	public void testOneToOneAndManyToOneLoad() {
		Student s1 = new Student();
		s1.setName("s1");

		Student s2 = new Student();
		s2.setName("s2");

		s1.setMyFriend(s2);
		s2.setMyFriend(s1);

		Teacher t = new Teacher();
		t.setName("teacher");

		s1.setTeacher(t);
		s2.setTeacher(t);

		db.save(s1);

		// Loading s1 back has to follow the friend cycle and the shared teacher; the test only
		// checks that a student is returned.
		Student s = db.load(Student.class, s1.getId());
		assertNotNull(s);
	}

	public void testManyToOneSave() {
		Category c = new Category();
		c.setName("食品");

		Category c2 = new Category();
		c2.setName("服装");

		Goods g = new Goods();
		g.setName("鱿鱼丝");
		g.setCategory(c);

		Goods g2 = new Goods();
		g2.setName("牛肉\u998d");
		// g and g2 share category c while g3 uses c2, giving two goods under one category.
		g2.setCategory(c);

		Goods g3 = new Goods();
		g3.setName("外套");
		g3.setCategory(c2);

		db.save(g);
		db.save(g2);
		db.save(g3);
	}

	public void testQueryTableRecord() {
		long count = 100;

		db.beginTransaction();
		for (int i = 0; i < count; i++) {
			Student s = new Student();
			s.setName("s" + i);
			db.save(s);
		}
		db.commit();

		long result = db.queryTableRecord(Student.class);
		// count is declared long, so assertEquals compares two longs; exactly 100 is expected only
		// because the table starts empty.
		assertEquals(count, result);
	}

	public void testEmptyTable() {
		long count = 100;

		db.beginTransaction();
		for (int i = 0; i < count; i++) {
			Student s = new Student();
			s.setName("s" + i);
			db.save(s);
		}
		db.commit();

		db.emptyTable(Student.class);

		assertEquals(db.queryTableRecord(Student.class), 0L);
	}

	public void testScalarHandler() {
		int count = 10;

		db.beginTransaction();
		for (int i = 1; i <= count; i++) {
			Student s = new Student();
			s.setName("name" + i);
			db.save(s);
		}
		db.commit();

		// The raw SQL names the table _student, so it depends on the table name BocopDb uses for
		// Student.
		String sql = "select count(id) from _student";

		// The single value from ScalarHandler is turned into a long with Long.valueOf before it is
		// compared with the ten saved rows.
		long resultCount = Long.valueOf(db.query(sql, new ScalarHandler()));

		assertEquals(count, resultCount);
	}

	/**
	 * 测试ArrayListHandler
	 */
	public void testArrayListHandler() {
		int count = 30;

		List<String[]> data = new ArrayList<String[]>();

		for (int i = 1; i <= 30; i++) {
			data.add(new String[] { i + "", "p" + i, i + "" });
		}

		db.execSQL("create table person(id integer primary key,name,age)");

		db.beginTransaction();
		for (String[] item : data) {
			// Each row is bound from a string array, so id goes in as "1" to "30" and the string
			// comparison below expects the same text back.
			db.execSQL("insert into person(id,name,age) values (?,?,?)", item);
		}
		db.commit();

		List<String[]> query = db.query("select * from person", new ArrayListHandler());

		assertEquals(query.size(), count);
		for (int i = 0; i < 30; i++) {
			String[] dataItem = data.get(i);
			// Rows are compared by position, so the query must return them in insertion order, and
			// each row must have exactly three columns.
			String[] queryItem = query.get(i);
			assertEquals(dataItem.length, queryItem.length);
			for (int j = 0; j < dataItem.length; j++) {
				String dataValue = dataItem[j];
				String queryValue = queryItem[j];
				assertEquals(dataValue, queryValue);
			}
		}
	}

	/**
	 * 测试MapListHandler
	 */
	public void testMapListHandler() {
		int count = 30;

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		for (int i = 1; i <= count; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", new StringBuilder(String.valueOf(i)).toString());
			map.put("name", "name" + i);
			map.put("age", "age" + i);
			data.add(map);
		}

		// 创建数据表
		db.execSQL("create table person(id integer primary key,name,age)");
		// 事务提交
		db.beginTransaction();
		for (Map<String, String> map : data) {
			// The values are passed in the order of the column list: id, age, name.
			db.execSQL("insert into person(id,age,name) values (?,?,?)", new Object[] { map.get("id"), map.get("age"), map.get("name") });
		}
		db.commit();

		List<Map<String, String>> query = db.query("select * from person", new MapListHandler());

		// List.equals compares each map by its keys and values, so column order does not matter
		// but row order does, and every value, id included, must come back as the same string.
		assertEquals(data, query);
	}

}
