package ai.zalnovia.ctdynamo;

import java.util.Map;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;

/**
 * The base of the generated table classes: a DynamoDB table of items of type {@code T}, keyed by
 * a hash key and an optional range key.
 */
public abstract class DynamoTable<T, HashKeyT, RangeKeyT> {
  private final DynamoDbClient client;
  /** The name of the table in DynamoDB. */
  protected final String tableName;
  final String hashKeyName;
  /** Null for a table that has only a hash key. */
  final String rangeKeyName;

  /**
   * Creates a table that reads and writes through {@code client}; a generated class passes the
   * names of its key attributes.
   */
  protected DynamoTable(DynamoDbClient client, String tableName, String hashKeyName,
      String rangeKeyName) {
    this.client = client;
    this.tableName = tableName;
    this.hashKeyName = hashKeyName;
    this.rangeKeyName = rangeKeyName;
  }

  /**
   * Returns the client that this table was created with.
   */
  public DynamoDbClient getClient() {
    return client;
  }

  /**
   * Converts an item to its DynamoDB attributes.
   */
  public abstract Map<String, AttributeValue> encode(T item);

  /**
   * Converts DynamoDB attributes back to an item.
   */
  public abstract T decode(Map<String, AttributeValue> item);
}
