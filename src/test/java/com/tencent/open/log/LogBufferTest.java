/*
 * Checks LogBuffer through its public calls: append keeps strings in order with a running
 * character total, writeTo pushes that text through a caller-supplied char array to every writer
 * in chunks and then flushes each, and clear empties it. The helpers build buffers and read the
 * entries back by iteration.
 */
package com.tencent.open.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LogBufferTest {

  /** Records each write and flush it is given, as "abcd", "e", "flush". */
  static class RecordingWriter extends Writer {
    /**
     * Kept in call order, so a test can compare the exact sequence of writes and flushes against a
     * list.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
      // Copies only the given slice, so stale characters past length in a reused chunk array never
      // reach the record.
      calls.add(new String(chars, offset, length));
    }

    @Override
    public void flush() throws IOException {
      calls.add("flush");
    }

    @Override
    public void close() {}
  }

  /**
   * Appends in argument order; with no arguments it returns an empty buffer.
   */
  private static LogBuffer bufferOf(String... entries) {
    LogBuffer buffer = new LogBuffer();
    for (String entry : entries) {
      buffer.append(entry);
    }
    return buffer;
  }

  private static List<String> entriesOf(LogBuffer buffer) {
    List<String> entries = new ArrayList<>();
    // Relies on forEach visiting entries in append order, which the ordered list comparisons need.
    buffer.forEach(entries::add);
    return entries;
  }

  @Test
  public void appendCountsCharsKeepsOrderAndRefusesNull() {
    LogBuffer buffer = new LogBuffer();
    // append returns the running total: 3 after "abc", then 3 + 2 = 5 after "de".
    assertEquals(3, buffer.append("abc"));
    assertEquals(5, buffer.append("de"));
    // The null is rejected without being recorded, as the entry list and total below show.
    assertThrows(NullPointerException.class, () -> buffer.append(null));
    assertEquals(List.of("abc", "de"), entriesOf(buffer));
    assertEquals(5, buffer.getTotalLength());
  }

  @Test
  public void writeToSendsFullChunksThenRestThenFlushToBothWriters() throws IOException {
    RecordingWriter first = new RecordingWriter();
    RecordingWriter second = new RecordingWriter();
    // Five buffered characters through a four-char array give one full chunk "abcd" that spans
    // both entries, then the one-character rest "e", then a flush.
    bufferOf("abc", "de").writeTo(new Writer[] {first, second}, new char[4]);
    assertEquals(List.of("abcd", "e", "flush"), first.calls);
    assertEquals(List.of("abcd", "e", "flush"), second.calls);
  }

  @Test
  public void writeToKeepsGoingPastAFailingWriter() throws IOException {
    Writer failing = new RecordingWriter() {
      @Override
      public void write(char[] chars, int offset, int length) throws IOException {
        throw new IOException("disk full");
      }
    };
    RecordingWriter second = new RecordingWriter();
    // The assertion is reached only if writeTo returns normally, so the first writer's exception
    // is not passed on.
    bufferOf("abc", "de").writeTo(new Writer[] {failing, second}, new char[4]);
    assertEquals(List.of("abcd", "e", "flush"), second.calls);
  }

  @Test
  public void writeToWithOneWriterOrEmptyBufferWritesAndClearsNothing() throws IOException {
    LogBuffer buffer = bufferOf("abc");
    RecordingWriter first = new RecordingWriter();
    RecordingWriter second = new RecordingWriter();
    // Neither a single writer nor a zero-length chunk array leads to any write, flush or clear.
    buffer.writeTo(new Writer[] {first}, new char[4]);
    buffer.writeTo(new Writer[] {first, second}, new char[0]);
    assertEquals(List.of(), first.calls);
    assertEquals(List.of(), second.calls);
    assertEquals(List.of("abc"), entriesOf(buffer));
    assertEquals(3, buffer.getTotalLength());
  }

  @Test
  public void clearLeavesNoEntriesAndZeroTotal() {
    LogBuffer buffer = bufferOf("abc", "de");
    buffer.clear();
    assertFalse(buffer.iterator().hasNext());
    assertEquals(0, buffer.getTotalLength());
  }
}
