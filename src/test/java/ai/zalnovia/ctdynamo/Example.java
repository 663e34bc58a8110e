package ai.zalnovia.ctdynamo;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;

/**
 * An example of MockUtil in use, not part of the library: an item type and its table class, the
 * part that generated code plays, and a mock table seeded with a few items.
 */
public class Example {
  /** A song, kept by artist (hash key) and title (range key). */
  public record Song(String artist, String title, int plays) {}

  /** The table class of {@link Song}, written by hand here. */
  public static class SongTable extends DynamoTable<Song, String, String> {
    public SongTable(DynamoDbClient client, String tableName) {
      this(client, tableName, "title");
    }

    protected SongTable(DynamoDbClient client, String tableName, String rangeKeyName) {
      super(client, tableName, "artist", rangeKeyName);
    }

    @Override
    public Map<String, AttributeValue> encode(Song song) {
      return Map.of("artist", AttributeValue.fromS(song.artist()),
          "title", AttributeValue.fromS(song.title()),
          "plays", AttributeValue.fromN(Integer.toString(song.plays())));
    }

    @Override
    public Song decode(Map<String, AttributeValue> item) {
      return new Song(item.get("artist").s(), item.get("title").s(),
          Integer.parseInt(item.get("plays").n()));
    }
  }

  public static void main(String[] args) {
    Song[] songs =
        {new Song("Ana", "Rain", 3), new Song("Ana", "Sun", 5), new Song("Bo", "Rain", 1)};
    SongTable table = MockUtil.buildMockTable(SongTable.class, "songs", songs);
    System.out.println(MockUtil.getItems(table));
    MockUtil.verifyContainsExactly(table, songs);
  }
}
