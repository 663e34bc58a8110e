/*
 * Tests MockUtil against the Song table classes of Example: building a mock table from a class, a
 * name and items, reading the items back, and verify methods that throw AssertionError on a
 * mismatch. Each SongTable subclass below changes one thing (the key, the constructor's
 * visibility, or whether construction throws), so each test reaches one path by its choice of
 * class. RAIN and SUN share an artist but differ in title, so they are two items under the
 * artist-and-title key and one key under the artist-only key.
 */
package ai.zalnovia.ctdynamo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ai.zalnovia.ctdynamo.Example.Song;
import ai.zalnovia.ctdynamo.Example.SongTable;
import java.util.Collection;
import java.util.List;
import org.junit.jupiter.api.Test;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;

class MockUtilTest {
  static final Song RAIN = new Song("Ana", "Rain", 3);
  static final Song SUN = new Song("Ana", "Sun", 5);

  /** A table keyed by artist alone. */
  public static class ArtistTable extends SongTable {
    public ArtistTable(DynamoDbClient client, String tableName) {
      // A null range key makes MockClient.toKey use artist alone.
      super(client, tableName, null);
    }
  }

  /**
   * The constructor is package-private, which errorPaths expects buildMockTable to reject with
   * IllegalArgumentException.
   */
  static class HiddenTable extends SongTable {
    HiddenTable(DynamoDbClient client, String tableName) {
      super(client, tableName);
    }
  }

  public static class FailingTable extends SongTable {
    public FailingTable(DynamoDbClient client, String tableName) {
      super(client, tableName);
      // Throws after the superclass is built; errorPaths finds this exception as the cause of the
      // cause of what buildMockTable throws.
      throw new IllegalStateException("no table");
    }
  }

  @Test
  void buildMockTableUsesCallersNameAndItems() {
    SongTable table = MockUtil.buildMockTable(SongTable.class, "songs", List.of(RAIN, SUN));
    assertEquals("songs", table.tableName);
    assertEquals(List.of(RAIN, SUN), MockUtil.getItems(table));
  }

  @Test
  void laterItemWithSameKeyReplacesEarlier() {
    ArtistTable table = MockUtil.buildMockTable(ArtistTable.class, "artists", RAIN, SUN);
    // Both songs have the key artist "Ana", so SUN, put second, replaces RAIN.
    assertEquals(List.of(SUN), MockUtil.getItems(table));
  }

  @Test
  void nullCollectionGivesEmptyTable() {
    // The cast picks the Collection overload rather than the varargs one.
    SongTable table = MockUtil.buildMockTable(SongTable.class, "songs", (Collection<Song>) null);
    assertEquals(List.of(), MockUtil.getItems(table));
  }

  @Test
  void verifyContainsFailsOnMissingOrDifferentItem() {
    SongTable table = MockUtil.buildMockTable(SongTable.class, "songs", RAIN, SUN);
    MockUtil.verifyContains(table, SUN);
    // Bo/Rain has no stored item, and Ana/Rain with 4 plays matches a stored key but not its
    // plays.
    assertThrows(AssertionError.class,
        () -> MockUtil.verifyContains(table, new Song("Bo", "Rain", 3)));
    assertThrows(AssertionError.class,
        () -> MockUtil.verifyContains(table, List.of(new Song("Ana", "Rain", 4))));
  }

  @Test
  void verifyContainsExactlyFailsOnOtherCount() {
    SongTable table = MockUtil.buildMockTable(SongTable.class, "songs", RAIN, SUN);
    // Passes with the items in another order than they were stored.
    MockUtil.verifyContainsExactly(table, SUN, RAIN);
    assertThrows(AssertionError.class, () -> MockUtil.verifyContainsExactly(table, List.of(RAIN)));
  }

  @Test
  void errorPaths() {
    assertThrows(IllegalArgumentException.class,
        () -> MockUtil.buildMockTable(HiddenTable.class, "songs", RAIN));
    RuntimeException failed = assertThrows(RuntimeException.class,
        () -> MockUtil.buildMockTable(FailingTable.class, "songs", RAIN));
    assertInstanceOf(IllegalStateException.class, failed.getCause().getCause());
    DynamoDbClient other = new DynamoDbClient() {
      public String serviceName() {
        return "other";
      }

      public void close() {
      }
    };
    // The anonymous client was not built by MockUtil, so getItems fails with this message.
    RuntimeException notMock = assertThrows(RuntimeException.class,
        () -> MockUtil.getItems(new SongTable(other, "songs")));
    assertEquals("The table passed in must be created with MockUtil.buildMockTable",
        notMock.getMessage());
  }
}
